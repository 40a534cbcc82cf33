/*
 * View model for a catalog screen that works in two modes. With no cids it runs a keyword search
 * through the NewspaperSearchViewModel loader. With cids it loads the latest issues for each cid
 * from a LatestIssuesRepository keyed by the pair (current service, cid). It exposes filter data
 * and search UI state as LiveData for FilterDataSource, and toHubItems turns catalog results into
 * publication views. cids must be assigned before refresh, isLocalMode or isCidsEmpty are called,
 * since each goes through the throwing getCids getter. onCleared disposes the subscriptions,
 * cancels the loader and clears the cache.
 */
package app.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.common.ResourceHelper;
import app.common.Result;
import kotlin.LazyKt;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.Pair;
import app.publications3.LatestIssuesRepository;
import app.publications3.NewspaperSearchViewModel;
import app.resources.ScreenUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.catalog.filters.FilterItem;
import services.ServiceHolder;

public final class CatalogViewModel
extends ViewModel
implements FilterDataSource
{
    public CompositeDisposable disposables;
    /**
     * Always true: it is final and set only in the constructor.
     */
    public final boolean enabled;
    /**
     * Kotlin's lazy caches the first result, so a later change to the loader's filter title is not
     * picked up.
     */
    public final Lazy title;
    /**
     * Starts empty and is replaced, with logoUrl, when LoadRunnable runs with a non-zero kind and
     * a current service exists; logoUrl stays null until then.
     */
    public String thumbnailUrl;
    public String logoUrl;
    public NewspaperFilter filter;
    public final LatestIssuesRepository cache;
    /** The latest issues of each cid are loaded through the same repository as the cache. */
    public final LatestIssuesRepository sectionLoader;
    public LiveData<Result<SearchResultState>> searchResult;
    public final NewspaperSearchViewModel loader;
    public final ResourceHelper resourcesManager;
    public final MutableLiveData<FilterDataSource.FilterData> filterDataLiveData;
    public final MutableLiveData<FilterItem> uiState;
    /**
     * sectionResults, cids and searchResult throw through their getters until they are assigned.
     */
    public List<? extends MutableLiveData<Result<SearchResultState>>> sectionResults;
    public List<String> cids;
    public List<String> pendingCids;
    /** Publication title of each latest-issues entry, by the entry's index; set as each load ends. */
    public List<String> titles;

    public CatalogViewModel(ResourceHelper resource_helper)
    {
        super();
        Intrinsics.checkNotNullParameter(resource_helper, "resourcesManager");
        resourcesManager = resource_helper;
        disposables = new CompositeDisposable();
        enabled = true;
        // Resolves the title of the current search filter on first access
        final class TitleProvider extends Lambda implements Function0
        {
            @Override
            public Object invoke()
            {
                return CatalogViewModel.this.loader.filter.title;
            }

            public TitleProvider()
            {
                super(0);
            }
        }
        title = LazyKt.lazy(new TitleProvider());
        thumbnailUrl = "";
        cache = new LatestIssuesRepository(8, 0, 2);
        sectionLoader = cache;
        loader = new NewspaperSearchViewModel(true, false, false, false, true, 14);
        uiState = new MutableLiveData<>();
        filterDataLiveData = new MutableLiveData<>();
    }

    /**
     * Returns the same mutable instance the view model posts to, typed as read-only LiveData.
     */
    @Override
    public LiveData filterData()
    {
        return filterDataLiveData;
    }

    @Override
    public MutableLiveData<FilterItem> searchState()
    {
        return uiState;
    }

    @Override
	public void onCleared()
    {
        // CompositeDisposable.clear disposes every held subscription but leaves the container
        // usable.
        disposables.clear();
        loader.cancelAll();
        cache.clear();
    }
	
	/**
	 * Makes one Publication view per catalog item, in input order. Each one wraps a Newspaper hub
	 * item that carries can_subscribe and the flags true, true, false. For example, a result
	 * holding 3 items gives 3 views. A result with no value, such as one still loading without
	 * data, gives Kotlin's shared empty list.
	 */
	public final List<HubItemView<?>> toHubItems(Result<List<CatalogItem>> result, boolean can_subscribe)
    {
        List<CatalogItem> result_value = result.getValue();
        Object result_items;
        if (result_value == null)
        {
            result_items = null;
        } else {
            // Sized from the input; collectionSizeOrDefault gives 10 when the size is unknown.
            result_items = new ArrayList(CollectionsKt.collectionSizeOrDefault(result_value, 10));
            
            Iterator iterator0 = result_value.iterator();
            while (iterator0.hasNext()) {
                CatalogItem catalog_item = (CatalogItem)iterator0.next();
                HubItem.Newspaper hub_item = new HubItem.Newspaper(catalog_item, can_subscribe, true, true, false);
                HubItemView.Publication publication = new HubItemView.Publication(hub_item);
                ((Collection)result_items).add(publication);
            }
        }
        // The empty branch returns the shared EmptyList instance, which rejects additions.
        return result_items == null ? 
        		(List<HubItemView<?>>)EmptyList.INSTANCE : 
        		(List<HubItemView<?>>)result_items;
    }

    public final List<String> getCids()
    {
        List<String> cids = this.cids;
        if (cids != null)
        {
            return cids;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cids");
        throw null;
    }
    
    public final List<MutableLiveData<Result<SearchResultState>>> getLatestIssues()
    {
        List<? extends MutableLiveData<Result<SearchResultState>>> latestIssues = this.sectionResults;
        if (latestIssues != null)
        {
            // The double cast only drops the wildcard; the stored list itself is returned, not a
            // copy.
            return (List<MutableLiveData<Result<SearchResultState>>>)(List)latestIssues;
        }
        Intrinsics.throwUninitializedPropertyAccessException("latestIssuesLiveDataList");
        throw null;
    }

    public final LiveData<Result<SearchResultState>> getSearchResult()
    {
        LiveData<Result<SearchResultState>> searchResult = this.searchResult;
        if (searchResult != null)
        {
            return searchResult;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchResult");
        throw null;
    }

    /** Whether the screen's results are still loading (nothing is known before the first load). */
    public final boolean isLoading()
    {
        // Checks the field directly, so a missing searchResult gives false instead of the getter's
        // exception.
        return searchResult != null && ScreenUtils.isLoading(searchResult.getValue());
    }

    /** Without cids the results come from the keyword search loader, not from loads per cid. */
    public final boolean isLocalMode()
    {
        return isCidsEmpty();
    }

    public final boolean isCidsEmpty()
    {
        return getCids().isEmpty();
    }

    // Without cids a keyword search runs; otherwise the latest issues of each cid are loaded
    public final void refresh(String keyword)
    {
    	if (isCidsEmpty())
    	{
    		loader.search(keyword);
        }
        else
        {
            // With cids but no current service, refresh starts nothing.
            Service axs_service = ServiceHolder.current();
            if (axs_service != null)
            {
                Iterator iterator0 = getCids().iterator();
                while (iterator0.hasNext())
                {
                    String cid = (String)iterator0.next();
                    Pair key_pair = new Pair(axs_service, cid);
                    // The pair was just built, so this check never fails.
                    Intrinsics.checkNotNullParameter(key_pair, "key");
                    Result result = cache.getIssues(key_pair);
                    
                    // Cids already loading are skipped, so repeated refreshes do not stack
                    // requests for the same key.
                    if (ScreenUtils.isLoading(result))
                    {
                        continue;
                    }
                    else if (result instanceof Result.Idle)
                    {
                        // An Idle result has never been requested, so it is observed with no
                        // callback; loaded or failed results go to loadIfNeeded instead.
                        cache.observeIssues(key_pair, null);
                    }
                    else
                    {
                        cache.loadIfNeeded(key_pair);
                    }
                }
            }
        }
    }
}

package app.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.List;

import app.catalog.filters.FilterItem;
import app.common.ResourceHelper;
import app.common.Result;
import app.publications3.NewspaperSearchViewModel;
import app.resources.ScreenUtils;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import search.PublicationsSourceFunction;
import services.ServiceHolder;

/**
 * State of the publications list screen: the filter it was opened with, the newspapers loaded for
 * that filter, the request a load left waiting, the result saved under a restore key and the
 * toolbar's filter data.
 */
public final class PublicationsListViewModel extends ViewModel implements FilterDataSource {

    /** The request of the last load, so that a retry repeats it. */
    public static final class LoadRequest {
        public Pair<Service, String> request;
    }

    /** Starts newspaper loads through the filter loader; a request made while one runs waits. */
    public final class PageLoader {
        public final LoadRequest dataSource = new LoadRequest();
        public Pair<Service, String> pendingRequest;

        public final void load(Pair<Service, String> request) {
            if (isLoading()) {
                pendingRequest = request;
                return;
            }
            pendingRequest = null;
            dataSource.request = request;
            NewspaperFilter filter = filterState.filter.clone();
            filter.setService(request.getFirst());
            filterState.setFilter(filter);
            filterState.search(request.getSecond());
            // A list opened on a service's own load (See all) shows the filter loader's reload too.
            withBundlesLoaded(Transformations.map(filterState.resultLiveData, new PublicationsSourceFunction<>(PublicationsListViewModel.this)));
        }
    }

    /** Reads the newspapers of a service and keyword straight from the catalog. */
    public final class HubRepository {
        public final Observable<Result<List<CatalogItem>>> loadHubNewspapersFor(Pair<Service, String> request) {
            NewspaperFilter requestFilter = filterState.filter.clone();
            requestFilter.setService(request.getFirst());
            requestFilter.filterKeyword = request.getSecond();
            // The results are turned into the list's state against this filter.
            filter = requestFilter;
            return filterState.getSearchService().observeNewspapers(requestFilter)
                    // Loaded items come as Result.Loading, the state the list screen shows its items in.
                    .map(items -> (Result<List<CatalogItem>>) new Result.Loading<>(items, false))
                    .onErrorReturn(error -> new Result.Failure<>(error.getMessage() == null ? "" : error.getMessage(), true, null, false))
                    .toObservable();
        }
    }

    public final ResourceHelper resourcesManager;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** Loads the newspapers of the current filter; the toolbar's filter changes go to this loader. */
    public final NewspaperSearchViewModel filterState = new NewspaperSearchViewModel();
    public final NewspaperSearchViewModel publicationDetailsLive = filterState;
    public final HubRepository repository = new HubRepository();
    public final PageLoader loader = new PageLoader();
    public NewspaperFilter originalFilter;
    public Boolean haveIssues;
    public boolean onlyTitles;
    public boolean isDataReady;
    public String filterText = "";
    /** Thumbnail base address of the current service, handed to the list with its items. */
    public String selectedService = "";
    public String pendingRestoreKey;
    /** Last result shown, kept so a recreated screen shows it again without loading. */
    public final MutableLiveData<Result<SearchResultState>> regionalEditions = new MutableLiveData<>();
    /** The same cached state, where a failed load is posted. */
    public final MutableLiveData<Result<SearchResultState>> stateLiveData = regionalEditions;
    /** The filter the catalog results are read against. */
    public NewspaperFilter filter;
    /** The keyword of a load that failed, so that a retry repeats it. */
    public String lastQuery;
    public final MutableLiveData<Unit> updates = new MutableLiveData<>();
    public final MutableLiveData<FilterDataSource.FilterData> filterDataLiveData = new MutableLiveData<>();
    public final MutableLiveData<FilterItem> uiState = new MutableLiveData<>();
    /** The results last given to withBundlesLoaded. */
    public final MutableLiveData<LiveData<Result<SearchResultState>>> shownResults = new MutableLiveData<>();
    /** The shown results under the one LiveData the screen observes, whichever were given last. */
    public final LiveData<Result<SearchResultState>> publications = Transformations.switchMap(shownResults, results -> results);

    public PublicationsListViewModel(ResourceHelper resourcesManager) {
        Intrinsics.checkNotNullParameter(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
    }

    @Override
    public LiveData<FilterDataSource.FilterData> filterData() {
        return filterDataLiveData;
    }

    @Override
    public MutableLiveData<FilterItem> searchState() {
        return uiState;
    }

    @Override
    public void onCleared() {
        disposables.clear();
        filterState.cancelAll();
    }

    public final LiveData<Result<SearchResultState>> getPublicationsResult() {
        return publications;
    }

    /** Shows the given results from now on and tells the screen to rebind. */
    public final void withBundlesLoaded(LiveData<Result<SearchResultState>> results) {
        shownResults.setValue(results);
        updates.setValue(Unit.INSTANCE);
    }

    public final boolean hasCachedState() {
        Result<SearchResultState> cached = regionalEditions.getValue();
        return cached != null && !(cached instanceof Result.Idle);
    }

    /** A publisher filter (one cid or a cid list) lists issues rather than titles. */
    public final boolean shouldLoadIssues() {
        return originalFilter != null && (originalFilter.cid != null || !originalFilter.cidList.isEmpty());
    }

    /** The service the filter names, with its keyword; null when the filter names none. */
    public final Pair<Service, String> getPreferredService() {
        NewspaperFilter filter = filterState.filter;
        if (filter.services == null || filter.services.isEmpty()) {
            return null;
        }
        return new Pair<>(filter.services.get(0), filter.filterKeyword);
    }

    /** A load is pending: Result.Success in this result type (a loaded list holds Result.Loading). */
    public final boolean isLoading() {
        return ScreenUtils.isSuccess(publications.getValue());
    }

    public final void loadHubNewspapers(String keyword) {
        Pair<Service, String> preferred = getPreferredService();
        Service service = preferred != null ? preferred.getFirst() : ServiceHolder.getCurrent();
        // Without any service there is nothing to load from.
        if (service != null) {
            loader.load(new Pair<>(service, keyword));
        }
    }

    /** Repeats the given request, or loads the current keyword again when there is none. */
    public final void refresh(Pair<Service, String> request) {
        if (request != null) {
            loader.load(request);
        } else {
            loadHubNewspapers(lastQuery != null ? lastQuery : filterState.filter.filterKeyword);
        }
    }

    public final boolean isPendingRestore() {
        return pendingRestoreKey != null;
    }

    /** Shows the last result again when it belongs to the filter of that key, else loads again. */
    public final void restore(String key) {
        Result<SearchResultState> cached = regionalEditions.getValue();
        SearchResultState state = cached == null ? null : cached.getValue();
        if (state != null && key.equals(state.filter.key)) {
            withBundlesLoaded(regionalEditions);
        } else {
            refresh(loader.dataSource.request);
        }
    }

    public final boolean hasNextPage() {
        return loader.pendingRequest != null;
    }

    public final Pair<Service, String> getPendingRequest() {
        return loader.pendingRequest;
    }

    /** The catalog items of a result as list rows. */
    public final List<HubItemView<?>> mapItems(Result<List<CatalogItem>> result) {
        return toHubItems(result.getValue());
    }

    public final List<HubItemView<?>> toHubItems(List<CatalogItem> items) {
        List<HubItemView<?>> views = new ArrayList<>();
        if (items != null) {
            for (CatalogItem item : items) {
                views.add(new HubItemView.Publication(new HubItem.Newspaper(item, true, true, true, false)));
            }
        }
        return views;
    }
}

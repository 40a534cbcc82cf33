/*
 * Holds the filter and search state for a filtered publications screen and chooses where more
 * results come from. loadMore sends a book filter to the books repository, a filter with
 * publication ids to the latest issues paginator, and anything else to the newspaper searcher.
 * Book pages arrive on the main thread through CursorMapper and ActionCallback, and their
 * subscriptions live in disposables. onCleared disposes them and stops the searcher and paginator.
 * Callers set filter, hideCovers and searchResult before the methods that read them.
 */
package app.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.List;

import app.account.navigation.ActionCallback;
import app.bookcatalog.BookRepository;
import app.catalog.filters.FilterItem;
import app.common.Result;
import app.common.ResourceHelper;
import kotlin.LazyKt;
import app.dispatch6.CursorMapper;
import app.download.ResultPoster;
import app.publications3.LatestIssuesRepository;
import app.publications3.NewspaperSearchViewModel;
import services.ServiceHolder;
import app.settings2.AppConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FilteredPublicationsViewModel extends ViewModel implements FilterDataSource {
    public final BookRepository booksRepository;
    public final MutableLiveData<Result<SearchResultState>> booksResult;
    /**
     * Nullable until set by the caller; most methods check it with checkNotNull and throw if it is
     * still null.
     */
    public NewspaperFilter filter;
    public final MutableLiveData<FilterItem> filterState;
    public CompositeDisposable disposables;
    public Boolean hideCovers;
    public Boolean hideTitles;
    public final boolean isBooksEnabled;
    public String lastQuery;
    /**
     * Its value is the searcher's filter title, computed on first access and then cached by Lazy.
     */
    public final Lazy lazyServiceId;
    public final NewspaperSearchViewModel bookSearcher;
    public final MutableLiveData<FilterDataSource.FilterData> navigationEvents;
    public final LatestIssuesRepository paginator;
    public final ResourceHelper resourcesManager;
    public String searchInput;
    /**
     * Has no value until setSearchResult is called; getSearchResult throws while it is unset.
     */
    public LiveData<Result<SearchResultState>> searchResult;
    public String searchText;
    /** The token of the next page of books; null after the last page. */
    public String nextPageToken;

    /**
     * Lazy initializer for lazyServiceId; it reads the searcher's filter when invoked, not when
     * built.
     */
    public final class FilterTitleProvider extends Lambda implements Function0 {
        public FilterTitleProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return FilteredPublicationsViewModel.this.bookSearcher.filter.title;
        }
    }

    @Override
    public LiveData<FilterDataSource.FilterData> filterData() {
        return this.navigationEvents;
    }

    @Override
    public final MutableLiveData<FilterItem> searchState() {
        return this.filterState;
    }

    @Override
    public void onCleared() {
        // Disposing first cancels pending book requests, so their callbacks no longer update
        // LiveData after clearing.
        this.disposables.dispose();
        this.bookSearcher.cancelAll();
        this.paginator.clear();
    }

    /**
     * A null list from the result gives an empty list, not null.
     */
    public final List<HubItemView<?>> toPublicationItems(Result<List<CatalogItem>> result) {
        List list;
        List<CatalogItem> value = result.getValue();
        if (value == null) {
            list = null;
        } else {
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(value, 10));
            for (CatalogItem catalogItem : value) {
                // hideCovers must be set, or checkNotNull throws on the first item; an empty list
                // never reads it.
                Boolean bool = this.hideCovers;
                Intrinsics.checkNotNull(bool);
                boolean booleanValue = !bool.booleanValue();
                Boolean bool2 = this.hideCovers;
                Intrinsics.checkNotNull(bool2);
                // The inverted hideCovers value is passed in two flag positions, so one setting
                // drives both.
                HubItem.Newspaper newspaper = new HubItem.Newspaper(catalogItem, true, booleanValue, !bool2.booleanValue(), false);
                arrayList.add(new HubItemView.Publication(newspaper));
            }
            list = arrayList;
        }
        return list == null ? EmptyList.INSTANCE : list;
    }

    /**
     * Returns null when there is no current service or when the filter has neither a cidList nor a
     * cid.
     */
    public final Pair<Service, String> buildServiceAndQuery() {
        Service currentService = ServiceHolder.getCurrentService();
        if (currentService == null) {
            return null;
        }
        Intrinsics.checkNotNull(this.filter);
        String query;
        if (!this.filter.cidList.isEmpty()) {
            Intrinsics.checkNotNull(this.filter);
            // A non-empty cidList takes priority over cid; limit -1 means no truncation, so ["a",
            // "b"] becomes "a,b".
            query = CollectionsKt.joinToString(this.filter.cidList, ",", "", "", -1, "...", null);
        } else {
            Intrinsics.checkNotNull(this.filter);
            query = this.filter.cid;
            if (query == null) {
                return null;
            }
        }
        return new Pair<>(currentService, query);
    }

    public final LiveData<Result<SearchResultState>> getSearchResult() {
        LiveData<Result<SearchResultState>> liveData = this.searchResult;
        if (liveData != null) {
            return liveData;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchResult");
        throw null;
    }

    public final boolean isBookFilter() {
        Intrinsics.checkNotNull(this.filter);
        return this.filter.type == CatalogItem.PublicationType.Book;
    }

    /**
     * True when the filter has a cid or a non-empty cidList, the same condition that
     * buildServiceAndQuery needs for a query.
     */
    public final boolean hasSearchTarget() {
        Intrinsics.checkNotNull(this.filter);
        if (this.filter.cid == null) {
            Intrinsics.checkNotNull(this.filter);
            if (this.filter.cidList.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The checks run in order, so a book filter goes to the books path even when it also has
     * publication ids.
     */
    public final void loadMore(String str) {
        if (isBookFilter()) {
            // Always passes a null token here, not str.
            searchBooks(null);
        } else if (hasSearchTarget()) {
            Pair<Service, String> buildServiceAndQuery = buildServiceAndQuery();
            // A null pair, meaning no current service, skips the load without reporting anything.
            if (buildServiceAndQuery != null) {
                this.paginator.getIssuesOrLoad(buildServiceAndQuery, null);
            }
        } else {
            this.bookSearcher.search(str);
        }
    }

    public FilteredPublicationsViewModel(BookRepository booksRepository, ResourceHelper resourcesManager, AppConfig appConfiguration) {
        Intrinsics.checkNotNullParameter(booksRepository, "booksRepository");
        Intrinsics.checkNotNullParameter(resourcesManager, "resourcesManager");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        this.booksRepository = booksRepository;
        this.resourcesManager = resourcesManager;
        this.disposables = new CompositeDisposable();
        // Read once at construction, so later config changes do not reach this view model.
        this.isBooksEnabled = appConfiguration.catalogSettings.booksSection;
        this.lazyServiceId = LazyKt.lazy(new FilterTitleProvider());
        this.searchInput = "";
        this.paginator = new LatestIssuesRepository(0, 0, 3);
        this.bookSearcher = new NewspaperSearchViewModel(true, false, false, false, true, 14);
        this.filterState = new MutableLiveData<>();
        this.navigationEvents = new MutableLiveData<>();
        this.booksResult = new MutableLiveData<>();
    }

    public final void setSearchResult(LiveData<Result<SearchResultState>> liveData) {
        Intrinsics.checkNotNullParameter(liveData, "<set-?>");
        this.searchResult = liveData;
    }

    public final void searchBooks(String str) {
        // Read before the loading result is posted so the success handler gets the previous value,
        // not the placeholder.
        Result<SearchResultState> currentBooksValue = this.booksResult.getValue();
        ResultPoster.postResult(null, false, 3, this.booksResult);
        BookRepository repository = this.booksRepository;
        NewspaperFilter originalFilter = this.filter;
        Intrinsics.checkNotNull(originalFilter);
        // Requests pages of up to 20 books on the io scheduler and delivers them on the main
        // thread, where LiveData can be set directly.
        Disposable disposable = repository.searchBooks(originalFilter, str, 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CursorMapper(str, currentBooksValue, this), new ActionCallback(this, str));
        Intrinsics.checkNotNullExpressionValue(disposable, "booksRepository.getBooks(originalFilter!!, continuationToken, LIMIT_BOOKS)\n            .subscribeOn(Schedulers.io())\n            .observeOn(AndroidSchedulers.mainThread())\n            .subscribe({\n                val canLoadMore = it.continuationToken != null\n                val bookItemViews = it.getBooksOrEmpty().map { book -> HubItemView.Book(HubItem.SingleBook(book)) } + if (canLoadMore) listOf(HubItemView.Loader()) else emptyList()\n                val languageAggregates = if (continuationToken == null) it.meta?.aggregates?.getLanguages()?: emptyList() else (currentBooksValue as? Resource.Loaded)?.data?.languages?: emptyList()\n                val categoryAggregates = if (continuationToken == null) it.meta?.aggregates?.getBookCategories()?: emptyList() else (currentBooksValue as? Resource.Loaded)?.data?.bookCategories?: emptyList()\n                val result = SearchResultVM(originalFilter!!, bookItemViews, emptyList(), emptyList(), languageAggregates, null, null, categoryAggregates, if (continuationToken == null) 0 else it.getBooksOrEmpty().size)\n                booksLiveData.value = (Resource.Loaded(result))\n                booksContinuationToken = it.continuationToken\n            }, {\n                booksLiveData.value = Resource.Error(it.message?:\"\", true)\n                booksContinuationToken = continuationToken\n            })");
        // Tracked so that onCleared cancels the request.
        this.disposables.add(disposable);
    }
}

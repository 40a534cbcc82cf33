/*
 * Holds the state of the search screens: article results, publication results, suggestions and
 * paging. The constructor wires two PublishSubjects through a 300 ms debounce on the computation
 * scheduler into SearchResultHandler kinds 1 and 2 on the main thread. publicationsLiveData
 * follows filterState's results through StateObserver. searchArticles builds the article request
 * for one of two back ends, and appendItems adds results a row of six at a time.
 */
package app.publications3;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.SearchService;
import com.evsanor.pressreader.android.core.net.SearchSortOrder;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.Result;

import org.json.JSONObject;

import app.articles.ArticleSearchService;
import catalog.CatalogFilters;
import catalog.SearchItem;
import app.items.FeedItem;
import androidx.paging.PagingConfig;
import app.publications.ui.StateObserver;
import app.search.SearchQuery;
import search.SuggestionItem;
import services.ServiceHolder;
import search.SearchArticleParams;

import kotlin.collections.CollectionsKt;

public final class SearchViewModel {
    public List<String> selectedItems;
    public int pageIndex;
    public SearchArticleParams searchArticleParams;
    /**
     * Picks the v2 REST endpoint in searchArticles; the no-argument constructor sets it to false.
     */
    public final boolean useNewSearchApi;
    /**
     * Set to 300 ms, the same interval the constructor's debounce calls use.
     */
    public final long debounceDelay;
    public final io.reactivex.disposables.CompositeDisposable catalogDisposables;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final io.reactivex.disposables.CompositeDisposable pageDisposables;
    /**
     * Paging with a page size of 11.
     */
    public final PagingConfig pagingConfig;
    public final PublicationsSearchViewModel searchState;
    /** searchState under the name the publications search adapter reads. */
    public final PublicationsSearchViewModel publicationsSearch;
    public final NewspaperSearchViewModel filterState;
    public final int initialOffset;
    /**
     * Article search requests that reach SearchResultHandler kind 1 only after 300 ms with no
     * newer request.
     */
    public final io.reactivex.subjects.PublishSubject<SearchArticleParams> articleSearchQueries;
    /**
     * Query text that reaches SearchResultHandler kind 2 after the same 300 ms debounce.
     */
    public final io.reactivex.subjects.PublishSubject<String> querySubject;
    public Result<List<SearchItem>> articlesContent;
    public Result<List<SuggestionItem>> suggestions;
    public final int firstPage;
    public MutableLiveData<Result<List<SearchService.Recommendation>>> catalogItems;
    public final MutableLiveData<Result<ArticlesSearchResult>> articlesLiveData;
    /**
     * Mirrors filterState.resultLiveData through StateObserver, which the constructor registers as
     * its source.
     */
    public MediatorLiveData<Result<PublicationsSearchResult>> publicationsLiveData;
    /**
     * Items that appendItems held back because they did not fill a complete row. Each call clears
     * this list.
     */
    public final List<FeedItem> pendingItems;
    /**
     * Row width used by appendItems, fixed at 6.
     */
    public final int itemsPerRow;
    public SearchSortOrder sortOrder;
    public String lastQuery;
    /**
     * searchState.resultLiveData, assigned by the constructor.
     */
    public LiveData<Result<PublicationsSearchResult>> searchResultsLiveData;
    /**
     * Held so that the debounced subscriptions can be disposed.
     */
    public io.reactivex.disposables.Disposable searchSubscription;
    public io.reactivex.disposables.Disposable querySubscription;
    /** The account service suggestions are asked from; null asks the current one. */
    public com.evsanor.pressreader.android.core.Service service;

    public SearchViewModel() {
        this(false);
    }

    // Adds only as many new items as fill complete rows; the rest is kept in pendingItems.
    public final void appendItems(List<FeedItem> items, List<? extends FeedItem> newItems) {
        // Items held back by an earlier call are discarded here, not added to items.
        pendingItems.clear();
        // With no new items the call only clears pendingItems.
        if (!newItems.isEmpty()) {
            int size = items.size();
            int total = newItems.size() + size;
            int itemsPerRow = this.itemsPerRow;
            // Rounds the total down to a whole number of rows. With 4 existing and 5 new items the
            // total is 9 and alignedCount is 6, so 2 new items are added and 3 are held back.
            int alignedCount = total / itemsPerRow * itemsPerRow;
            // All new items are added when the total is already a whole number of rows, as with 4
            // existing and 8 new making 12. They are also all added when no new row is completed,
            // as with 6 existing and 3 new, where alignedCount 6 is not above 6.
            if (alignedCount > size && alignedCount != newItems.size() + size) {
                int index = 0;
                for (FeedItem item : newItems) {
                    int next = index + 1;
                    // Guards the running index against int overflow.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    // index + size is the position the item would take in items.
                    if (index + size < alignedCount) {
                        items.add(item);
                    } else {
                        pendingItems.add(item);
                    }
                    index = next;
                }
            } else {
                items.addAll(newItems);
            }
        }
    }

    /**
     * Builds the article search request for either the v2 endpoint or the older service and maps
     * the result with a SearchResponseMapper kind that matches the chosen path.
     */
    public final io.reactivex.Single<List<FeedItem>> searchArticles(app.search.SearchQuery params, int limit, int offset,
            SearchSortOrder sorting) {
        boolean useNewSearchApi = this.useNewSearchApi;
        io.reactivex.Single single;
        if (useNewSearchApi) {
            RestRequest request = new RestRequest(ServiceHolder.getService(), "v2/search");
            String query = params.getText();
            Uri.Builder builder = request.uriBuilder;
            // A null query text is sent as an empty string, and the short text length is fixed at
            // 200 characters.
            builder.appendQueryParameter("Query", query == null ? "" : query);
            request.uriBuilder.appendQueryParameter("DocumentsType", "1");
            request.uriBuilder.appendQueryParameter("ArticleSearchFields", "All");
            request.uriBuilder.appendQueryParameter("AdditionalFields", "All");
            String shortTextLength = String.valueOf(200);
            request.uriBuilder.appendQueryParameter("ShortTextLength", shortTextLength == null ? "" : shortTextLength);
            // org.json's optString returns "" for a missing key, so absent filters are left out of
            // the request.
            String author = params.params.optString("author");
            if (author.length() > 0) {
                String authorValue = params.params.optString("author");
                request.uriBuilder.appendQueryParameter("Author", authorValue == null ? "" : authorValue);
            }
            String languages = params.params.optString("languages");
            // Languages is also left out when it holds the text "null".
            if (languages.length() > 0 && !languages.equals("null")) {
                request.uriBuilder.appendQueryParameter("Languages", languages);
            }
            String countries = params.params.optString("countries");
            if (countries.length() > 0) {
                String countriesValue = params.params.optString("countries");
                request.uriBuilder.appendQueryParameter("Countries", countriesValue == null ? "" : countriesValue);
            }
            String start = params.params.optString("start");
            // Without explicit start and stop dates the named period is sent instead.
            dateRange: {
                if (start.length() == 0) {
                    String stop = params.params.optString("stop");
                    if (stop.length() == 0) {
                        String period = params.params.optString("date", "AllTime");
                        request.uriBuilder.appendQueryParameter("Period", period == null ? "" : period);
                        break dateRange;
                    }
                }
                // Once either start or stop is non-empty, both StartDate and EndDate are sent.
                // With only start set, EndDate goes out as an empty string.
                String startDate = params.params.optString("start");
                request.uriBuilder.appendQueryParameter("StartDate", startDate == null ? "" : startDate);
                String endDate = params.params.optString("stop");
                request.uriBuilder.appendQueryParameter("EndDate", endDate == null ? "" : endDate);
            }
            String hideSimilar = params.params.optString("hideSimilar");
            if (hideSimilar.length() > 0) {
                String hideSimilarValue = params.params.optString("hideSimilar");
                request.uriBuilder.appendQueryParameter("HideSame", hideSimilarValue == null ? "" : hideSimilarValue);
            }
            // Every sort order other than Relevance is sent as "Date".
            String sortOrder = sorting == SearchSortOrder.Relevance ? "Relevance" : "Date";
            request.uriBuilder.appendQueryParameter("SortOrder", sortOrder);
            // The offset travels as the continuation token, as a decimal string.
            String continuationToken = String.valueOf(offset);
            request.uriBuilder.appendQueryParameter("ContinuationToken", continuationToken == null ? "" : continuationToken);
            String limitValue = String.valueOf(limit);
            request.uriBuilder.appendQueryParameter("Limit", limitValue != null ? limitValue : "");
            // retry(3) resubscribes after an error up to three times, so there are at most four
            // attempts. The v2 response is mapped with SearchResponseMapper kind 0.
            single = request.execute().retry(3L).map(new SearchResponseMapper(this, 0));
        } else {
            // The older search service gets the same retries but uses mapper kind 1.
            single = ArticleSearchService.search(params, limit, offset, sorting).retry(3L).map(new SearchResponseMapper(this, 1));
        }
        // The request runs on the io scheduler and results arrive on the main thread.
        return single.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public SearchViewModel(boolean useNewSearchApi) {
        this.useNewSearchApi = useNewSearchApi;
        debounceDelay = 300L;
        catalogDisposables = new io.reactivex.disposables.CompositeDisposable();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        pageDisposables = new io.reactivex.disposables.CompositeDisposable();
        pagingConfig = new PagingConfig(11);
        searchState = new PublicationsSearchViewModel(0, 1);
        publicationsSearch = searchState;
        filterState = new NewspaperSearchViewModel(false, false, false, false, false, 31);
        // Copied from searchState.pageNumber once, at construction.
        initialOffset = searchState.pageNumber;
        articleSearchQueries = io.reactivex.subjects.PublishSubject.create();
        querySubject = io.reactivex.subjects.PublishSubject.create();
        articlesContent = new Result.Idle<>();
        suggestions = new Result.Idle<>();
        firstPage = 1;
        catalogItems = new MutableLiveData<>();
        articlesLiveData = new MutableLiveData<>();
        publicationsLiveData = new MediatorLiveData<>();
        pendingItems = new ArrayList<>();
        itemsPerRow = 6;
        sortOrder = SearchSortOrder.Relevance;
        lastQuery = "";
        searchState.filter = CatalogFilters.createAllFilter();
        // articlesLiveData starts as Idle, so observers have a value before any search runs.
        articlesLiveData.setValue(new Result.Idle<>());
        searchResultsLiveData = searchState.resultLiveData;
        // StateObserver receives each result that filterState publishes.
        publicationsLiveData.addSource(filterState.resultLiveData, new StateObserver(this));
        // hide() keeps subscribers from casting the stream back to the subject and emitting into
        // it.
        io.reactivex.Observable requests = new io.reactivex.internal.operators.observable.ObservableHide<>(articleSearchQueries);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Only the last request in a 300 ms quiet window goes through. Requests at 0, 100 and 200
        // ms yield only the third, at 500 ms.
        io.reactivex.Observable debouncedRequests = requests.debounce(300L, unit);
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        // Subscribes on the computation scheduler and delivers to SearchResultHandler kind 1 on
        // the main thread.
        searchSubscription = debouncedRequests.subscribeOn(scheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SearchResultHandler(this, 1));
        querySubscription = new io.reactivex.internal.operators.observable.ObservableHide<>(querySubject).debounce(300L, unit).subscribeOn(scheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SearchResultHandler(this, 2));
    }

    /**
     * The text of the current search, the same value that getSelectedNewspapers returns.
     */
    public final String getLastQuery() {
        return lastQuery;
    }

    /** The text of the current search (lastQuery), as the search screens' not-found messages name it. */
    public final String getSelectedNewspapers() {
        return lastQuery;
    }
}

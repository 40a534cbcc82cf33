/*
 * Rx consumers that drive a shared view model's three search streams: suggestions, article search
 * and catalogue recommendations. Kind 1 reacts to new search parameters by cancelling earlier page
 * requests, marking the article LiveData as loading and starting the first page; kind 2 does the
 * same for recommendation queries. Kinds 3 and 4 are the success and error consumers that kind 2
 * attaches, and kind 0 records a suggestion error. Each request is added to a CompositeDisposable,
 * so clearing that set before a new request disposes the previous one and its callbacks.
 */
package app.publications3;

import androidx.lifecycle.MutableLiveData;
import app.common.Result;
import com.evsanor.pressreader.android.core.net.SearchService;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import app.dispatch6.CursorMapper;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import search.SearchArticleParams;
import search.SuggestionItem;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Objects;

public final class SearchResultHandler implements Consumer {
    // Selects which of the view model callbacks this instance performs.
    public final int kind;
    public final SearchViewModel owner;

    public SearchResultHandler(SearchViewModel searchViewModel, int i) {
        this.kind = i;
        this.owner = searchViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                SearchViewModel searchViewModel = this.owner;
                Throwable error = (Throwable) obj;
                Result<List<SuggestionItem>> result = searchViewModel.suggestions;
                String message = error.getMessage();
                if (message == null) {
                    message = "";
                }
                // Unlike ResponseConsumer, this stores the failure without invoking a callback or
                // touching any LiveData.
                searchViewModel.suggestions = result.failure(message, false, result.valueOrNull(), result.getSticky());
                return;
            case 1:
                SearchViewModel searchViewModel2 = this.owner;
                SearchArticleParams searchArticleParams = (SearchArticleParams) obj;
                if (searchArticleParams != null) {
                    String q = searchArticleParams.params.getText();
                    // Null params, null text and empty text all fall through to the idle reset
                    // below.
                    if (q != null && q.length() != 0) {
                        searchViewModel2.pageDisposables.clear();
                        searchViewModel2.pageIndex = 0;
                        Object value = searchViewModel2.articlesLiveData.getValue();
                        // articlesLiveData must already hold a value, or requireNonNull throws a
                        // NullPointerException here.
                        Objects.requireNonNull(value);
                        // This loading Result is passed to both handlers. SearchErrorHandler
                        // compares against it to ignore failures from superseded searches.
                        Result.Success success = Result.copy((Result) value, null, true, 1, null);
                        searchViewModel2.articlesLiveData.setValue(success);
                        CompositeDisposable disposableSet = searchViewModel2.pageDisposables;
                        // The first page is requested with index 0, matching the reset above.
                        Single searchRequest = searchViewModel2.searchArticles(searchArticleParams.params, searchArticleParams.pageSize, 0, searchViewModel2.sortOrder);
                        CursorMapper cursorMapper = new CursorMapper(searchViewModel2, success, searchArticleParams);
                        SearchErrorHandler searchErrorHandler = new SearchErrorHandler(searchViewModel2, success, 1);
                        ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(cursorMapper, searchErrorHandler);
                        searchRequest.subscribe(callbackObserver);
                        disposableSet.add(callbackObserver);
                        return;
                    }
                }
                searchViewModel2.pageDisposables.clear();
                // Clearing first stops an in-flight page request from overwriting the Idle state
                // afterwards.
                searchViewModel2.articlesLiveData.setValue(new Result.Idle<>());
                return;
            case 2:
                SearchViewModel searchViewModel3 = this.owner;
                String query = (String) obj;
                if (query == null || query.length() == 0) {
                    searchViewModel3.catalogDisposables.clear();
                    searchViewModel3.catalogItems.setValue(new Result.Idle<>());
                } else {
                    searchViewModel3.catalogDisposables.clear();
                    CompositeDisposable disposableSet2 = searchViewModel3.catalogDisposables;
                    // retry(3L) resubscribes up to three more times after an error before the
                    // error consumer runs. Results are delivered on the Android main thread, where
                    // LiveData.setValue must be called.
                    Single recommendations = SearchService.getRecommendations(query, 8).retry(3L).observeOn(AndroidSchedulers.mainThread());
                    SearchResultHandler successHandler = new SearchResultHandler(searchViewModel3, 3);
                    SearchResultHandler errorHandler = new SearchResultHandler(searchViewModel3, 4);
                    ConsumerSingleObserver callbackObserver2 = new ConsumerSingleObserver<>(successHandler, errorHandler);
                    recommendations.subscribe(callbackObserver2);
                    disposableSet2.add(callbackObserver2);
                }
                return;
            case 3:
                SearchViewModel searchViewModel4 = this.owner;
                List<SearchService.Recommendation> list3 = (List) obj;
                MutableLiveData<Result<List<SearchService.Recommendation>>> liveData = searchViewModel4.catalogItems;
                // Recommendations are published as a Loading result carrying the list, not as a
                // Success.
                liveData.setValue(new Result.Loading<>(list3, false));
                return;
            default:
                SearchViewModel searchViewModel5 = this.owner;
                Throwable error2 = (Throwable) obj;
                MutableLiveData<Result<List<SearchService.Recommendation>>> liveData2 = searchViewModel5.catalogItems;
                String message2 = error2.getMessage();
                if (message2 == null) {
                    message2 = "";
                }
                liveData2.setValue(new Result.Failure<>(message2, false, null, false));
                return;
        }
    }
}

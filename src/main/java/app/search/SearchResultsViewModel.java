/*
 * Holds the search screen's state for publications, articles, interests and books, running
 * searches through a shared repository (searchRepository) and exposing LiveData for the screen.
 * Queries enter through setSearchQuery, startArticleSearch, searchArticles and searchBooks, which
 * either push them onto repository subjects or start RxJava requests whose results arrive on the
 * main thread; clearSearch resets all of them. Mediator LiveData recombine raw results:
 * combinePublicationsResults merges downloaded and catalog matches, buildFilterItems lays out
 * history and recommendations, and mapToBooleanState reduces a list result to a Boolean state.
 * Per-kind CompositeDisposables cancel earlier requests, and onCleared tears everything down.
 */
package app.search;

import android.os.Parcelable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.account.navigation.ActionCallback;
import app.article2.Tag;
import app.bookcatalog.BookRepository;
import app.bookcatalog.UserInterestsRepository;
import app.common.Result;
import app.common.ResourceHelper;
import app.di.AppComponent4;
import app.download.ResultPoster;
import app.items.FeedItem;
import app.mapping.LiveDataUtils;
import app.model.Interest;
import app.publications3.NewspaperSearchViewModel;
import app.publications3.PublicationsSearchViewModel;
import app.publications3.ResponseConsumer;
import app.publications3.SearchErrorHandler;
import app.publications3.SearchViewModel;
import app.publications3.SuggestionsErrorHandler;
import app.resources.ScreenUtils;
import app.settings2.AppConfig;
import catalog.CatalogFilters;
import catalog.Category;
import catalog.Country;
import catalog.Language;
import catalog.SearchItem;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.net.SearchService;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.dispatch6.CursorMapper;
import search.SearchArticleParams;
import search.SuggestionItem;
import app.catalog2.CatalogRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class SearchResultsViewModel extends ViewModel {
    /**
     * Shared holder of raw results, query subjects and disposables; this class reads its LiveData,
     * pushes queries into it and resets it in clearSearch and onCleared.
     */
    public final SearchViewModel searchRepository;
    public final BookRepository booksRepository;
    public final ResourceHelper resourcesManager;
    public final boolean isBookSearchEnabled;
    public final MutableLiveData<SearchPagerAdapter.SearchCategory> newspaperItems;
    public final MutableLiveData<SearchPagerAdapter.SearchCategory> bookItems;
    public MediatorLiveData<Boolean> loadingState;
    public MutableLiveData<Result<List<SearchItem>>> filterItems;
    public MutableLiveData<Result<List<SuggestionItem>>> suggestions;
    public final int pageSize;
    public final MediatorLiveData<Result<List<SearchItem>>> filterItemsSource;
    public final boolean hasMorePages;
    public final MutableLiveData<Boolean> isEmptyState;
    public final MutableLiveData<Result<List<Interest>>> articleResults;
    public final MutableLiveData<Result<List<Book>>> bookResults;
    public String query;
    public final MutableLiveData<HomeFeedSection> openedSection;
    public final MutableLiveData<String> errorMessage;
    public final MutableLiveData<Book> selectedBook;
    public LiveData<Result<ArticlesSearchResult>> articlesSearchState;
    public LiveData<Result<PublicationsSearchResult>> publicationsSearchState;
    /**
     * Scratch list of downloaded newspapers, cleared and refilled on each merge in
     * combinePublicationsResults and kept until the next merge.
     */
    public final List<CatalogItem> selectedNewspapers;
    public final MediatorLiveData<Boolean> isRefreshing;
    public final MutableLiveData<Boolean> hasNoResults;
    public final MutableLiveData<Boolean> isSearchEnabled;
    public final MediatorLiveData<Result<Boolean>> newspapersState;
    public final MediatorLiveData<Result<Boolean>> articlesState;
    public final MediatorLiveData<Result<Boolean>> booksState;
    public final int bookPageSize;
    public final int loadPageSize;
    public final int searchSectionId;
    public String lastQuery;
    public String lastSearchError;
    /**
     * Interest search source; while it is null, searchArticles and loadMoreArticles do nothing.
     */
    public UserInterestsRepository articleSearch;
    /**
     * Query held for retryPendingArticleSearch; emptied once retried and by clearSearch.
     */
    public String pendingArticleQuery;
    /**
     * bookDisposable and articleDisposable are cleared at the start of searchBooks and
     * searchArticles, cancelling the previous request of that kind; onCleared clears all three.
     */
    public final io.reactivex.disposables.CompositeDisposable newspaperDisposable;
    public final io.reactivex.disposables.CompositeDisposable articleDisposable;
    public final io.reactivex.disposables.CompositeDisposable bookDisposable;
    /**
     * Interest-search feature flag, read once; when set, clearSearch also resets the interest
     * search.
     */
    public final boolean isFilterEnabled;
    public final Map<String, Parcelable> savedStates;
    public LiveData<Result<Boolean>> booksEnabledState;
    public LiveData<Result<Boolean>> articlesEnabledState;
    public Boolean isSearchActive;

    public SearchResultsViewModel(SearchViewModel searchRepository, BookRepository booksRepository, AppConfig appConfiguration, ResourceHelper resourcesManager) {
        super();
        this.searchRepository = searchRepository;
        this.booksRepository = booksRepository;
        this.resourcesManager = resourcesManager;
        // Read once here, so the flag deciding whether clearSearch resets the book search does not
        // follow later repository changes.
        this.isBookSearchEnabled = booksRepository.hasPendingRequest();
        this.newspaperItems = new MutableLiveData<>();
        this.bookItems = new MutableLiveData<>();
        this.loadingState = new MediatorLiveData<>();
        this.filterItems = new MutableLiveData<>();
        this.suggestions = new MutableLiveData<>();
        this.pageSize = 10;
        this.filterItemsSource = new MediatorLiveData<>();
        this.hasMorePages = true;
        this.isEmptyState = new MutableLiveData<>();
        this.articleResults = new MutableLiveData<>();
        this.bookResults = new MutableLiveData<>();
        this.query = "";
        this.openedSection = new MutableLiveData<>();
        this.errorMessage = new MutableLiveData<>();
        this.selectedBook = new MutableLiveData<>();
        // Not wrapped: this is the repository's own articlesLiveData instance, so values set on
        // either name are the same.
        this.articlesSearchState = searchRepository.articlesLiveData;
        // The publications results combine the downloaded matches and the catalog search's
        // (combinePublicationsResults), recomputed whenever either one changes.
        MediatorLiveData<Result<PublicationsSearchResult>> publications = new MediatorLiveData<>();
        this.publicationsSearchState = publications;
        publications.addSource(searchRepository.publicationsLiveData, new LiveDataObserver(publications, this, 0));
        publications.addSource(searchRepository.searchResultsLiveData, new LiveDataObserver(publications, this, 1));
        this.selectedNewspapers = new ArrayList<>();
        this.isRefreshing = new MediatorLiveData<>();
        this.hasNoResults = new MutableLiveData<>();
        this.isSearchEnabled = new MutableLiveData<>();
        this.newspapersState = new MediatorLiveData<>();
        this.articlesState = new MediatorLiveData<>();
        this.booksState = new MediatorLiveData<>();
        // The derived states are recomputed (SearchResultObserver, by kind) whenever a search they
        // read changes: the suggestions list from the suggestions and the recommendations, the
        // refreshing flag and the per-tab states from the searches each one counts.
        filterItemsSource.addSource(suggestions, new SearchResultObserver(this, 0));
        filterItemsSource.addSource(searchRepository.catalogItems, new SearchResultObserver(this, 1));
        isRefreshing.addSource(articlesSearchState, new SearchResultObserver(this, 2));
        isRefreshing.addSource(publicationsSearchState, new SearchResultObserver(this, 2));
        isRefreshing.addSource(articleResults, new SearchResultObserver(this, 2));
        newspapersState.addSource(articlesSearchState, new SearchResultObserver(this, 3));
        newspapersState.addSource(publicationsSearchState, new SearchResultObserver(this, 3));
        articlesState.addSource(articlesSearchState, new SearchResultObserver(this, 4));
        articlesState.addSource(publicationsSearchState, new SearchResultObserver(this, 4));
        booksState.addSource(articlesSearchState, new SearchResultObserver(this, 5));
        booksState.addSource(publicationsSearchState, new SearchResultObserver(this, 5));
        booksState.addSource(articleResults, new SearchResultObserver(this, 5));
        booksState.addSource(bookResults, new SearchResultObserver(this, 5));
        this.bookPageSize = 20;
        // Taken from the repository once at construction (the publications search's page size), so
        // later changes to its initial offset are not seen here.
        this.loadPageSize = searchRepository.initialOffset;
        this.searchSectionId = 72;
        this.lastQuery = "";
        this.pendingArticleQuery = "";
        this.newspaperDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.articleDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.bookDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.isFilterEnabled = appConfiguration.featureFlags.isInterestSearchEnabled;
        this.savedStates = new LinkedHashMap<>();
    }

    /**
     * Cancels every subscription started through this class or the repository and returns the
     * repository's cached state to its starting point.
     */
    @Override
    public void onCleared() {
        SearchViewModel repository = this.searchRepository;
        repository.disposables.clear();
        PublicationsSearchViewModel searchState = repository.searchState;
        io.reactivex.disposables.Disposable disposable = searchState.disposable;
        // The publications search's subscription may be absent; after disposal the field is nulled
        // so no finished subscription stays referenced.
        if (disposable != null) {
            disposable.dispose();
            searchState.disposable = null;
        }
        searchState.clear();
        repository.filterState.reset();
        repository.pageDisposables.clear();
        // Both cached results go back to Idle, so a later reader of the repository does not see
        // the last search's data.
        repository.articlesContent = new Result.Idle<>();
        repository.suggestions = new Result.Idle<>();
        // CompositeDisposable.clear disposes the members but keeps the container usable for later
        // searches, unlike dispose.
        this.newspaperDisposable.clear();
        this.articleDisposable.clear();
        this.bookDisposable.clear();
    }

    /**
     * Re-runs a deferred article query once: an empty pendingArticleQuery means nothing is
     * pending, and the field is emptied after starting so a second call does nothing.
     */
    public final void retryPendingArticleSearch() {
        if (this.pendingArticleQuery.length() > 0) {
            startArticleSearch(new SearchQuery(this.pendingArticleQuery, "Articles"));
            this.pendingArticleQuery = "";
        }
    }

    /**
     * Wraps the query with searchSectionId (72) and the string "search", stores it on the
     * repository before emitting it on articleSearchQueries; the stored copy is what refresh and
     * loadMoreArticleResults reuse.
     */
    public final void startArticleSearch(SearchQuery params) {
        SearchArticleParams searchParams = new SearchArticleParams(params, this.searchSectionId, "search");
        SearchViewModel repository = this.searchRepository;
        repository.searchArticleParams = searchParams;
        repository.articleSearchQueries.onNext(searchParams);
    }

    /** Runs the last article search again (the retry of the article results' error state). */
    public final void refresh() {
        SearchArticleParams params = this.searchRepository.searchArticleParams;
        // Null until the first startArticleSearch, in which case there is nothing to re-run.
        if (params != null) {
            startArticleSearch(params.params);
        }
    }

    /**
     * Requests up to pageSize (10) suggestions for an empty query; suggestions is first replaced
     * by ScreenUtils.toEmptyState of its current value, then updated by the callback below.
     */
    public final void loadSuggestions() {
        MutableLiveData<Result<List<SuggestionItem>>> suggestions = this.suggestions;
        suggestions.setValue(ScreenUtils.toEmptyState(suggestions.getValue()));
        SearchViewModel repository = this.searchRepository;
        int limit = this.pageSize;

        // Publishes the loaded suggestions, or an empty/error state when nothing came back.
        final class SuggestionsCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object value) {
                Result result = (Result) value;
                SearchResultsViewModel viewModel = SearchResultsViewModel.this;
                List list = (List) result.getValue();
                kotlin.Unit unit;
                // Any non-null list, even an empty one, is published as the Loading state holding
                // it; only a result without a value reaches the Success/Failure checks.
                if (list == null) {
                    unit = null;
                } else {
                    viewModel.suggestions.setValue(new Result.Loading<>(list, false));
                    unit = kotlin.Unit.INSTANCE;
                }
                if (unit == null) {
                    // A value-less Success re-derives the current suggestions through
                    // toEmptyState, a value-less Failure becomes a retryable Failure with an empty
                    // message, and any other state leaves suggestions unchanged.
                    if (result instanceof Result.Success) {
                        MutableLiveData liveData = viewModel.suggestions;
                        liveData.setValue(ScreenUtils.toEmptyState((Result) liveData.getValue()));
                    } else if (result instanceof Result.Failure) {
                        viewModel.suggestions.setValue(new Result.Failure<>("", true, null, false));
                    }
                }
                return kotlin.Unit.INSTANCE;
            }

            public SuggestionsCallback() {
                super(1);
            }
        }
        SuggestionsCallback completion = new SuggestionsCallback();
        repository.suggestions = Result.copy(repository.suggestions, null, false, 3, null);
        // A request still failing after three retries yields an empty list instead of an error;
        // delivery is on the main thread, where the callback's setValue calls are allowed, and the
        // subscription joins repository.disposables so onCleared cancels it.
        repository.disposables.add(SearchService.fetchSuggestions("", repository.service, limit).retry(3L).onErrorReturnItem(kotlin.collections.EmptyList.INSTANCE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer(repository, completion, 0), new SuggestionsErrorHandler(repository, 0)));
    }

    /**
     * Starts a title search for up to bookPageSize (20) books after cancelling any earlier one; an
     * empty query skips the request, resets query and empties bookResults. Success goes to
     * ActionCallback with the query, errors to ServerErrorHandler with 0.
     */
    public final void searchBooks(String query) {
        this.bookDisposable.clear();
        this.lastSearchError = null;

        if (query.length() == 0) {
            this.query = "";
            LiveDataUtils.postEmpty(this.bookResults);
            return;
        }

        ResultPoster.postResult(
                null,
                false,
                3,
                this.bookResults
        );

        io.reactivex.disposables.CompositeDisposable disposable = this.bookDisposable;
        // Single.delay holds the success back debounceDelay ms, so a newer searchBooks that clears
        // bookDisposable within that window drops this result; retry(3) resubscribes the whole
        // chain, request and delay included, up to three times after an error.
        io.reactivex.Single observable = this.booksRepository
                .searchByTitle(
                        query,
                        this.bookPageSize,
                        null
                )
                .delay(this.searchRepository.debounceDelay, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(3L);

        ActionCallback onSuccess = new ActionCallback(this, query);
        ServerErrorHandler onError = new ServerErrorHandler(this, 0);
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        observable.subscribe(observer);
        disposable.add(observer);
    }

    /**
     * Restarts the interest search from page 0 with the new query by resetting the repository's
     * displayed list, page and query before loadInterests. Unlike searchBooks there is no
     * empty-query shortcut, so an empty query still loads; with no articleSearch, articleResults
     * is left untouched.
     */
    public final void searchArticles(String query) {
        UserInterestsRepository repository = this.articleSearch;
        if (repository != null) {
            this.articleDisposable.clear();
            ResultPoster.postResult(null, false, 3, this.articleResults);
            io.reactivex.disposables.CompositeDisposable disposable = this.articleDisposable;
            repository.displayedInterests.clear();
            repository.page = 0;
            repository.query = "";
            repository.query = query;
            // Same debounce and cancellation as in searchBooks, through articleDisposable.
            io.reactivex.Single observable = repository.loadInterests()
                    .delay(this.searchRepository.debounceDelay, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .retry(3L);
            ActionCallback onSuccess = new ActionCallback(this, repository);
            ServerErrorHandler onError = new ServerErrorHandler(this, 1);
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
            observable.subscribe(observer);
            disposable.add(observer);
        }
    }

    /**
     * Same rules as the suggestions callback in loadSuggestions, applied to filterItems: a
     * non-null list becomes the Loading state holding it, a value-less Success is re-derived
     * through toEmptyState, a value-less Failure becomes a retryable Failure with an empty
     * message, anything else changes nothing. setValue requires the main thread.
     */
    public final void onFilterItemsLoaded(Result<List<SearchItem>> result) {
        List<SearchItem> value = result.getValue();
        kotlin.Unit unit;
        if (value == null) {
            unit = null;
        } else {
            this.filterItems.setValue(new Result.Loading<>(value, false));
            unit = kotlin.Unit.INSTANCE;
        }

        if (unit == null) {

            if (result instanceof Result.Success) {
                MutableLiveData<Result<List<SearchItem>>> liveData = this.filterItems;
                liveData.setValue(ScreenUtils.toEmptyState(liveData.getValue()));
            } else if (result instanceof Result.Failure) {
                this.filterItems.setValue(new Result.Failure<>("", true, null, false));
            }
        }
    }

    /**
     * Fetches the next page of article results for the stored search. Nothing happens while
     * articlesLiveData is in the Success state or holds no items; otherwise the state is
     * republished as a Result.copy with its second argument true, and the request joins
     * pageDisposables so onCleared cancels it.
     */
    public final void loadMoreArticleResults() {
        SearchViewModel searchViewModel = this.searchRepository;

        if (searchViewModel.articlesLiveData.getValue() instanceof Result.Success) {
            return;
        }

        Result<ArticlesSearchResult> current = searchViewModel.articlesLiveData.getValue();
        ArticlesSearchResult articlesSearchResult = (current != null) ? current.getValue() : null;
        List<FeedItem> articlesValue = (articlesSearchResult != null) ? articlesSearchResult.getItems() : null;

        if (articlesValue != null && !articlesValue.isEmpty()) {
            Result.Success loading = Result.copy(searchViewModel.articlesLiveData.getValue(), null, true, 1, null);
            searchViewModel.articlesLiveData.setValue(loading);

            io.reactivex.disposables.CompositeDisposable compositeDisposable = searchViewModel.pageDisposables;
            // Requires searchArticleParams to have been stored by startArticleSearch; the page
            // uses its params and pageSize with the repository's current pageIndex and sortOrder.
            SearchArticleParams params = searchViewModel.searchArticleParams;

            // CursorMapper receives both the republished state and the items already listed;
            // SearchErrorHandler gets the same state.
            compositeDisposable.add(
                    searchViewModel.searchArticles(
                            params.params,
                            params.pageSize,
                            searchViewModel.pageIndex,
                            searchViewModel.sortOrder
                    ).subscribe(
                            new CursorMapper(searchViewModel, loading, articlesValue),
                            new SearchErrorHandler(searchViewModel, loading, 0)
                    )
            );
        }
    }

    /**
     * Idle or value-less Success gives Success(null); Success with a value, non-empty Loading,
     * null and any other state give Loading(TRUE); Failure keeps its message but is no longer
     * retryable. An empty or missing Loading list becomes a Failure with R.string.error_searching
     * formatted with lastQuery, e.g. Loading([]) after searching "paris" gives Failure of that
     * text with "paris".
     */
    public final <T> Result<Boolean> mapToBooleanState(Result<List<T>> result) {
        Result state;
        if (result instanceof Result.Idle) {
            state = new Result.Success<>(null, false);
        } else if (result instanceof Result.Success) {
            state = ((Result.Success) result).getValue() == null ? new Result.Success<>(null, false)
                    : new Result.Loading<>(Boolean.TRUE, false);
        } else if (result instanceof Result.Failure) {
            state = new Result.Failure<>(((Result.Failure) result).getMessage(), false, null, false);
        } else if (result instanceof Result.Loading) {
            Collection data = (Collection) ((Result.Loading) result).getValue();
            if (data == null || data.isEmpty()) {
                String format = this.resourcesManager.getString(R.string.error_searching);
                String message = String.format(format, new Object[]{this.searchRepository.lastQuery});
                state = new Result.Failure<>(message, false, null, false);
            } else {
                state = new Result.Loading<>(Boolean.TRUE, false);
            }
        } else {
            state = new Result.Loading<>(Boolean.TRUE, false);
        }
        return state;
    }

    /**
     * Merges the downloaded search (publicationsLiveData) and the catalog search
     * (searchResultsLiveData). If either is neither ready nor loading, the answer is Success(null)
     * when at least one is non-null and not Idle, otherwise Idle. When both are ready or loading,
     * but not both loading, their newspaper lists merge into a Loading result carrying the catalog
     * side's filter, countries, categories, languages, regions, custom categories and sticky flag.
     */
    public final Result<PublicationsSearchResult> combinePublicationsResults() {
        Result downloaded = this.searchRepository.publicationsLiveData.getValue();
        Result publications = this.searchRepository.searchResultsLiveData.getValue();
        // When both searches are still loading, the downloaded result is returned unchanged.
        if (!(downloaded != null && downloaded.isLoading()) || !(publications != null && publications.isLoading())) {
            boolean downloadedReady = downloaded != null && ScreenUtils.isReady(downloaded);
            if (!downloadedReady && !(downloaded != null && downloaded.isLoading())
                    || !(publications != null && ScreenUtils.isReady(publications)) && !(publications != null && publications.isLoading())) {
                // Both still null gives Idle.
                if (downloaded != null && !(downloaded instanceof Result.Idle) || publications != null && !(publications instanceof Result.Idle)) {
                    downloaded = new Result.Success<>(null, false);
                } else {
                    downloaded = new Result.Idle<>();
                }
            } else {
                // Downloaded newspapers come first, followed by the other matches that are not already listed.
                this.selectedNewspapers.clear();
                PublicationsSearchResult downloadedResult = (PublicationsSearchResult) downloaded.getValue();
                if (downloadedResult != null) {
                    Result<List<CatalogItem>> newspapers = downloadedResult.getNewspapers();
                    if (newspapers != null) {
                        List<CatalogItem> items = newspapers.getValue();
                        if (items != null) {
                            this.selectedNewspapers.addAll(items);
                        }
                    }
                }
                PublicationsSearchResult publicationsResult = (PublicationsSearchResult) publications.getValue();
                Iterable iterable;
                Result<List<CatalogItem>> newspapers;
                // Both results are non-null in this branch, but either may carry no value; a
                // missing newspaper list counts as empty.
                if (publicationsResult != null && (newspapers = publicationsResult.getNewspapers()) != null) {
                    iterable = newspapers.getValue();
                } else {
                    iterable = null;
                }
                Iterable source = iterable == null ? kotlin.collections.EmptyList.INSTANCE : iterable;
                Collection filtered = new ArrayList<>();
                for (Object item : source) {
                    CatalogItem catalogItem = (CatalogItem) item;
                    // contains uses equals, so any catalog item equal to a downloaded one is
                    // skipped.
                    if (!this.selectedNewspapers.contains(catalogItem)) {
                        filtered.add(item);
                    }
                }
                // Downloaded items go in at index 0 ahead of the filtered catalog items:
                // downloaded [A, B] and catalog [B, C, D] give [A, B, C, D].
                List merged = kotlin.collections.CollectionsKt.toMutableList(filtered);
                ((ArrayList) merged).addAll(0, this.selectedNewspapers);
                PublicationsSearchResult filterSource = (PublicationsSearchResult) publications.getValue();
                NewspaperFilter filter = filterSource == null ? null : filterSource.getFilter();
                // A missing filter falls back to CatalogFilters.defaultFilter(); missing
                // countries, categories and languages become empty lists, while regions and custom
                // categories may stay null.
                NewspaperFilter newspaperFilter = filter == null ? CatalogFilters.defaultFilter() : filter;
                Result.Loading<List<CatalogItem>> newspaperResult = new Result.Loading<>(merged, false);
                PublicationsSearchResult countriesSource = (PublicationsSearchResult) publications.getValue();
                List<Country> countryList = countriesSource == null ? null : countriesSource.getCountries();
                List countries = countryList == null ? kotlin.collections.EmptyList.INSTANCE : countryList;
                PublicationsSearchResult categoriesSource = (PublicationsSearchResult) publications.getValue();
                List<Category> categoryList = categoriesSource == null ? null : categoriesSource.getCategories();
                List categories = categoryList == null ? kotlin.collections.EmptyList.INSTANCE : categoryList;
                PublicationsSearchResult languagesSource = (PublicationsSearchResult) publications.getValue();
                List<Language> languageList = languagesSource == null ? null : languagesSource.getLanguages();
                List languages = languageList == null ? kotlin.collections.EmptyList.INSTANCE : languageList;
                PublicationsSearchResult regionsSource = (PublicationsSearchResult) publications.getValue();
                RegionsInfo regions = regionsSource == null ? null : regionsSource.getRegions();
                PublicationsSearchResult customCategoriesSource = (PublicationsSearchResult) publications.getValue();
                List customCategories = customCategoriesSource != null ? customCategoriesSource.getCustomCategories() : null;
                PublicationsSearchResult combined = new PublicationsSearchResult(newspaperFilter, newspaperResult, countries,
                        categories, languages, regions, customCategories);
                boolean sticky = publications.getSticky();
                downloaded = new Result.Loading<>(combined, sticky);
            }
        }
        return downloaded;
    }

    /**
     * Lays out the suggestion list from suggestions and the repository's catalogItems
     * recommendations. Only a Loading suggestions state yields items; a Failure passes on its
     * message and retryable flag, and any other state, null included, gives Success(null).
     */
    public final Result<List<SearchItem>> buildFilterItems() {
        Result<List<SuggestionItem>> suggestionResult = this.suggestions.getValue();
        Result<List<SearchService.Recommendation>> recommendationResult = this.searchRepository.catalogItems.getValue();
        Result<List<SearchItem>> createSuggestionsWithHistory;

        if (suggestionResult instanceof Result.Loading) {
            boolean hasRecommendations = recommendationResult instanceof Result.Loading;
            boolean hasStories = hasRecommendations && !((Collection) ((Result.Loading) recommendationResult).getValue()).isEmpty();
            // Per-block cap: 8 on tablets, 4 otherwise. Recommendations are always capped,
            // suggestions only when there are recommendations to show; e.g. on a phone, 6
            // suggestions and 3 recommendations give ErrorItem, 4 suggestions, LoadingItem, 3
            // recommendations: 9 items.
            int columnCount = ScreenUtils.isTablet() ? 8 : 4;
            ArrayList items = new ArrayList<>();
            Result.Loading loadedSuggestions = (Result.Loading) suggestionResult;

            if (!((Collection) loadedSuggestions.getValue()).isEmpty()) {
                // The suggestions are the account's search history: under the History title, with
                // its clear button.
                items.add(SearchItem.ErrorItem.INSTANCE);
                // Without recommendations every suggestion is listed, e.g. all 6 on a phone.
                if (hasStories) {
                    Iterable takeSuggestions = kotlin.collections.CollectionsKt.take((Iterable) loadedSuggestions.getValue(), columnCount);

                    ArrayList mapped = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(takeSuggestions, 10));
                    for (SuggestionItem suggestion : (Iterable<SuggestionItem>) takeSuggestions) {
                        mapped.add(new SearchItem.StorySuggestionItem(suggestion.text));
                    }
                    items.addAll(mapped);
                } else {
                    Iterable all = (Iterable) loadedSuggestions.getValue();

                    ArrayList mapped = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(all, 10));
                    for (SuggestionItem suggestion : (Iterable<SuggestionItem>) all) {
                        mapped.add(new SearchItem.StorySuggestionItem(suggestion.text));
                    }
                    items.addAll(mapped);
                }
            }

            if (hasRecommendations) {
                Result.Loading loadedRecommendations = (Result.Loading) recommendationResult;
                if (!((Collection) loadedRecommendations.getValue()).isEmpty()) {
                    items.add(SearchItem.LoadingItem.INSTANCE);
                    Iterable takeRecommendations = kotlin.collections.CollectionsKt.take((Iterable) loadedRecommendations.getValue(), columnCount);

                    ArrayList mapped = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(takeRecommendations, 10));
                    for (SearchService.Recommendation recommendation : (Iterable<SearchService.Recommendation>) takeRecommendations) {
                        mapped.add(new SearchItem.NamedItem(recommendation.text));
                    }
                    items.addAll(mapped);
                }
            }

            createSuggestionsWithHistory = new Result.Loading<>(items, false);

        } else if (suggestionResult instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) suggestionResult;
            createSuggestionsWithHistory = new Result.Failure<>(failure.getMessage(), failure.getRetryable(), null, false);
        } else {
            createSuggestionsWithHistory = new Result.Success<>(null, false);
        }

        return createSuggestionsWithHistory;
    }

    /**
     * Posts a feed section whose Tag is built from the interest's id and name with 0.0 as its
     * third value; postValue allows calls off the main thread.
     */
    public final void openArticle(Interest interestDomain) {
        this.openedSection.postValue(new HomeFeedSection(new Tag(interestDomain.interestId, interestDomain.name, 0.0)));
    }

    /**
     * Requests the next interest page, skipped while articleResults is in the Success state or
     * articleSearch is null. The state is first republished as a Result.copy with its second
     * argument true; unlike searchArticles the repository is not reset and no delay is applied.
     */
    public final void loadMoreArticles() {
        Result<List<Interest>> currentResult = this.articleResults.getValue();
        if (currentResult instanceof Result.Success) {
            return;
        }
        UserInterestsRepository userRepo = this.articleSearch;
        if (userRepo != null) {
            Result<List<Interest>> resultState = this.articleResults.getValue();
            List<Interest> items = resultState.getValue();
            MutableLiveData<Result<List<Interest>>> liveData = this.articleResults;
            Result<List<Interest>> result = liveData.getValue();

            liveData.setValue(Result.copy(result, null, true, 1, null));

            // Joining articleDisposable means a newer searchArticles cancels a pending page;
            // CursorMapper receives the items already shown.
            this.articleDisposable.add(
                    userRepo.loadInterests()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .retry(3L)
                            .subscribe(
                                    new CursorMapper(items, userRepo, this),
                                    new ServerErrorHandler(this, 3)
                            )
            );

        }
    }

    /**
     * Resets every search to an empty query in order: publications query, interests if the flag is
     * on, books if enabled, the article search, then the repository's publications state, article
     * results and recommendations, and the saved states.
     */
    public final void clearSearch() {
        setSearchQuery("", false);
        if (this.isFilterEnabled) {
            // Unlike books, this still starts an interest load with an empty query.
            searchArticles("");
        }
        if (this.isBookSearchEnabled) {
            // With an empty query this only empties bookResults; no request is made.
            searchBooks("");
        }
        // Dropped before the empty article search so retryPendingArticleSearch cannot later re-run
        // an old query.
        this.pendingArticleQuery = "";
        SearchQuery searchParams = new SearchQuery("", "Articles");
        startArticleSearch(searchParams);
        SearchViewModel repository = this.searchRepository;
        repository.searchState.reset();
        LiveDataUtils.postEmpty(repository.articlesLiveData);
        LiveDataUtils.postEmpty(repository.catalogItems);
        this.savedStates.clear();
    }

    /**
     * Records the query as the repository's lastQuery, used in mapToBooleanState's error text, and
     * always emits it to the publications search with the current sort type. When the flag named
     * sortOrder is true, the downloaded-newspapers search also gets the query after its filter is
     * replaced by one in Downloaded mode sorted by title.
     */
    public final void setSearchQuery(final String query, final boolean sortOrder) {
        SearchViewModel searchViewModel = this.searchRepository;
        searchViewModel.lastQuery = query;
        if (sortOrder) {
            NewspaperSearchViewModel newspaperModel = searchViewModel.filterState;

            NewspaperFilter newspaperFilter = new NewspaperFilter(
                    NewspaperFilter.FilterMode.Downloaded,
                    AppComponent4.getInstance().context.getString(R.string.downloaded),
                    NewspaperFilter.SortType.Title,
                    null, 0, null, null, null, null,
                    null, null, false, null,
                    null, null, false, false,
                    false, 0, 0, false,
                    null, false, false,
                    null, null, null, null,
                    null, null, null,
                    null, -8
            );

            // Assigned before the query is emitted, so the new filter is already in place when the
            // downloaded search receives it.
            newspaperModel.filter = newspaperFilter;
            searchViewModel.filterState.queries.onNext(query);
        }
        PublicationsSearchViewModel searchState = searchViewModel.searchState;
        CatalogRepository.SortOrder sorting = searchState.sortType;
        searchState.queries.onNext(new PublicationsSearchQuery(query, sorting));
    }

    /** Set by configure: a screen opened from the downloads filters the loaded items directly. */
    public boolean useFilterItems;

    public final void configure(boolean openedFromDownloaded) {
        this.useFilterItems = openedFromDownloaded;
    }

    public final boolean getUseFilterItems() {
        return useFilterItems;
    }

    /**
     * The interest-search feature flag read in the constructor; it also gates the interest reset
     * in clearSearch.
     */
    public final boolean getShowInterests() {
        return isFilterEnabled;
    }

    public final boolean getBookSearchEnabled() {
        return isBookSearchEnabled;
    }

    public final SearchViewModel getSearchRepository() {
        return searchRepository;
    }

    public final MutableLiveData<SearchPagerAdapter.SearchCategory> getNewspaperItems() {
        return newspaperItems;
    }

    public final MutableLiveData<Result<List<SearchItem>>> getFilterItems() {
        return filterItems;
    }

    /**
     * A MediatorLiveData listens to its sources only while it has an active observer, so this
     * follows suggestions and catalogItems only while observed.
     */
    public final MediatorLiveData<Result<List<SearchItem>>> getFilterItemsSource() {
        return filterItemsSource;
    }

    public final MediatorLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public final MutableLiveData<Boolean> isEmpty() {
        return isEmptyState;
    }

    public final MediatorLiveData<Boolean> isRefreshing() {
        return isRefreshing;
    }

    public final MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public final MutableLiveData<Book> getSelectedBook() {
        return selectedBook;
    }
}

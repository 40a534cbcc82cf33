package app.search;

import androidx.lifecycle.LiveData;
import catalog.CatalogFilters;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import app.common.Result;
import app.settings2.AppConfig;
import kotlin.jvm.internal.Intrinsics;
import app.publications3.NewspaperSearchViewModel;

/**
 * Holds the search filter, the query and the restricted flag for a publications search, and
 * releases its subscriptions when cleared.
 */
public final class SearchViewModel extends androidx.lifecycle.ViewModel {
    public final NewspaperSearchViewModel searchRepository;
    public final AppConfig appConfiguration;
    public NewspaperFilter filter;
    public LiveData<Result<SearchResultState>> searchResult;
    public String query;
    public Boolean restricted;
    public io.reactivex.disposables.CompositeDisposable disposables;
    /** Queries searched on this screen, oldest first (PublicationRunnable records each non-empty one). */
    public final java.util.List<String> recentSearches = new java.util.ArrayList<>();
    /** The thumbnail address of the current service, loaded off the main thread. */
    public String thumbnailUrl;
    /** The images (logo) address of the current service, loaded with the thumbnail address. */
    public String logoUrl;
    /** The search repository under the name the refresh task reads (the same object). */
    public final NewspaperSearchViewModel loader;
    /** The filter the screen was opened with; null until the screen hands it over. */
    public NewspaperFilter passedFilter;
    /** The search looks in titles only. */
    public boolean onlyTitles;
    /** The search screen's settings. */
    public final Settings settings;

    /** The search screen's settings: {@link #search} holds the search options. */
    public static final class Settings {
        public final SearchSettings search;

        Settings(SearchSettings search) {
            this.search = search;
        }
    }

    /** Whether the build turns the titles-only search off. */
    public static final class SearchSettings {
        public final boolean titlesOnlyDisabled;

        SearchSettings(boolean titlesOnlyDisabled) {
            this.titlesOnlyDisabled = titlesOnlyDisabled;
        }
    }

    public SearchViewModel(NewspaperSearchViewModel searchRepository, AppConfig appConfiguration) {
        super();
        Intrinsics.checkNotNullParameter(searchRepository, "searchRepository");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        // Starts as an empty string, not null, so it can be read before any search runs.
        this.query = "";
        this.searchRepository = searchRepository;
        this.appConfiguration = appConfiguration;
        this.loader = searchRepository;
        this.settings = new Settings(new SearchSettings(appConfiguration.context.getResources()
                .getBoolean(com.bdfm.bdmag.android.R.bool.search_titles_only_disabled)));
    }

    /** Runs the search again for the keyword (the screen's refresh); the query follows it. */
    public final void refresh(String keyword) {
        this.query = keyword == null ? "" : keyword;
        this.searchRepository.search(keyword);
    }

    @Override
    public void onCleared() {
        // Disposing the subscriptions first stops callbacks from arriving while the repository
        // cancels its pending work.
        this.disposables.clear();
        this.searchRepository.cancelAll();
    }

    /**
     * The filter field must be set before this is called; a null filter throws in both branches.
     */
    public final NewspaperFilter buildFilter() {
        NewspaperFilter newspaperFilter;
        // With catalog settings on, the search starts from the all filter and keeps only two
        // things from the current filter: the books path and the keyword.
        if (this.appConfiguration.catalogSettings.nonContextualSearchEnabled) {
            newspaperFilter = CatalogFilters.createAllFilter();
            NewspaperFilter newspaperFilter2 = this.filter;
            Intrinsics.checkNotNull(newspaperFilter2);
            if (kotlin.text.StringsKt.contains(newspaperFilter2.path, "books", false)) {
                newspaperFilter.setPath("books");
            }
            NewspaperFilter newspaperFilter3 = this.filter;
            Intrinsics.checkNotNull(newspaperFilter3);
            newspaperFilter.filterKeyword = newspaperFilter3.filterKeyword;
        } else {
            newspaperFilter = this.filter;
            Intrinsics.checkNotNull(newspaperFilter);
        }
        return newspaperFilter;
    }

    /** The filter the search runs with; its query is the text searched. */
    public final NewspaperFilter getSearchParams() {
        return this.searchRepository.filter;
    }

    /** The repository filter, the one the search runs with. */
    public final NewspaperFilter getFilter() {
        return this.searchRepository.filter;
    }

    public final String getQuery() {
        String str = this.searchRepository.filter.filterKeyword;
        // Returns the repository filter's keyword, or an empty string when it has none.
        return str == null ? "" : str;
    }

    public final LiveData<Result<SearchResultState>> getSearchResult() {
        LiveData<Result<SearchResultState>> liveData = this.searchResult;
        if (liveData != null) {
            return liveData;
        }
        // Reading the search result before it is assigned throws instead of returning null.
        Intrinsics.throwUninitializedPropertyAccessException("searchResult");
        throw null;
    }
}

/*
 * Connects search view text events to the SearchResultsViewModel of a SearchResultsController.
 * Every query change is pushed to the repository's query input. A non-empty query starts the
 * publication search and any enabled extra and related searches, while an empty one clears the
 * search and may load recent terms. The search action key submits the current search.
 */
package app.publications4;

import com.evsanor.pressreader.android.view.SearchView;

import kotlin.jvm.internal.Intrinsics;
import app.search.SearchResultsViewModel;

public final class SearchTextListener implements SearchView.SearchListener {
    public final SearchResultsController fragment;

    public SearchTextListener(SearchResultsController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQueryChanged(String query) {
        SearchResultsViewModel viewModel = fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModel.searchRepository.queryInput.update(query);
        // hasQuery ends true only for a non-empty query, and it drives both the hasQuery state and
        // whether results are shown.
        boolean hasQuery = true;
        if (query.length() > 0) {
            Boolean option = viewModel.searchOption;
            // searchOption must be set before any non-empty query arrives; otherwise checkNotNull
            // throws.
            Intrinsics.checkNotNull(option);
            viewModel.searchPublications(query, option);
            if (viewModel.extraSearchEnabled) {
                viewModel.runExtraSearch(query);
            }
            if (viewModel.relatedSearchEnabled) {
                viewModel.runRelatedSearch(query);
            }
            // After the searches start, the section is reset to Articles, the query is remembered
            // and cached results are dropped.
            viewModel.setSection(new app.search.SearchQuery("", "Articles"));
            viewModel.lastQuery = query;
            viewModel.currentCategory.l(viewModel.newspaperItems.d());
            viewModel.cachedResults.clear();
        } else {
            viewModel.clearSearch();
            if (viewModel.recentEnabled) {
                // Recent terms load only when that feature is enabled; otherwise the cleared view
                // stays empty.
                viewModel.loadRecent();
            }
            hasQuery = false;
        }
        viewModel.hasQuery.l(hasQuery);
        viewModel.showResults.setValue(hasQuery);
    }

    @Override
    public void onSearchAction() {
        SearchResultsViewModel viewModel = fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModel.submitSearch();
    }

    @Override
    public void onSearchOpened() {
    }

    @Override
    public void onSearchClosed() {
    }
}

package app.publications4;

import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

/**
 * A tapped suggestion on the search results screen: its text goes into the search box and is
 * searched for; clearing the history clears the search.
 */
public final class SuggestionsClickListener implements SearchSuggestionsView.ClickListener {
    public final SearchResultsController controller;

    public SuggestionsClickListener(SearchResultsController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuggestionClick(String query, boolean isSuggestion) {
        if (controller.searchView != null) {
            controller.searchView.setText(query);
            controller.searchView.defocusSearch(true);
        }
        if (controller.viewModel != null) {
            controller.viewModel.setSearchQuery(query, false);
        }
    }

    @Override
    public void onSearchCleared() {
        if (controller.viewModel != null) {
            controller.viewModel.clearSearch();
        }
    }
}

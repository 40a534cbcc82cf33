package app.publications4;

import com.evsanor.pressreader.android.view.SearchView;

import app.publications3.NewspaperSearchViewModel;
import app.search.SearchViewModel;

/**
 * Forwards search text edits to the view model's query stream; expand, collapse and clear events
 * are ignored.
 */
public final class SearchQueryListener implements SearchView.Listener, SearchView.SearchListener {

    public final PublicationsSearchFragment fragment;

    /** The search results screen this listener serves instead of a fragment, or null. */
    public final SearchResultsController controller;

    public SearchQueryListener(PublicationsSearchFragment fragment) {
        this.fragment = fragment;
        this.controller = null;
    }

    /** The search results screen's box: each typed query is searched for at once. */
    public SearchQueryListener(SearchResultsController controller) {
        this.fragment = null;
        this.controller = controller;
    }

    @Override
    public void onTextChanged(String text) {
        if (controller != null) {
            if (controller.viewModel != null) {
                controller.viewModel.setSearchQuery(text, false);
                // The article results follow the same query (debounced by the repository); the
                // results lists take only results of the query last typed (lastQuery).
                controller.viewModel.lastQuery = text;
                controller.viewModel.startArticleSearch(new app.search.SearchQuery(text, "Articles"));
                // It also asks for recommendations (a signed-in account's query joins its search
                // history); an empty box shows the suggestions from that history instead of results.
                controller.viewModel.searchRepository.querySubject.onNext(text);
                controller.viewModel.isEmptyState.setValue(text.isEmpty());
                if (text.isEmpty()) {
                    controller.viewModel.loadSuggestions();
                }
            }
            return;
        }
        onQueryChanged(text);
    }

    @Override
    public void onCloseClicked() {
        onSearchCleared();
    }

    @Override
    public void onSearchAction() {
        // The query was already passed on while it was typed.
    }

    @Override
    public void onBackClicked() {
        onSearchCollapsed();
    }

    @Override
    public void onFocusLost() {
        onSearchCollapsed();
    }

    @Override
    public void onSearchExpanded() {

    }

    @Override
    public void onSearchCollapsed() {

    }

    @Override
    public void onSearchCleared() {

    }

    @Override public void onQueryChanged(String query)
    {
        SearchViewModel searchViewModel = fragment.viewModel;
        // The view model is assigned in onCreateView, so a null here means the listener fired
        // before the view was created, and the call below throws.
        if (searchViewModel != null) {
            NewspaperSearchViewModel newspaperSearchViewModel = searchViewModel.searchRepository;
            newspaperSearchViewModel.queries.onNext(query);
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

}

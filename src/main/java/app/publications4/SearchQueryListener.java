package app.publications4;

import com.evsanor.pressreader.android.view.SearchView;

import app.publications3.NewspaperSearchViewModel;
import app.search.SearchViewModel;

/**
 * Forwards search text edits to the view model's query stream; expand, collapse and clear events
 * are ignored.
 */
public final class SearchQueryListener implements SearchView.Listener {

    public final PublicationsSearchFragment fragment;

    public SearchQueryListener(PublicationsSearchFragment fragment) {
        this.fragment = fragment;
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

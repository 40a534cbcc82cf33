/*
 * A no-argument function that detaches the publications results view from the view model's live
 * data when invoked and returns Unit. The view is removed from the publications search state, and
 * its results observer from the newspapers state. LiveData ignores removal of an observer it does
 * not hold, so calling it more than once is harmless.
 */
package app.publications.handlers;

import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

import kotlin.jvm.internal.Lambda;
import app.search.SearchResultsViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * super(0) declares arity 0, matching Function0.
 */
public final class SearchResultsRefreshAction extends Lambda implements Function0 {
    public final SearchResultsPublicationsView resultsView;
    public final SearchResultsViewModel viewModel;

    public SearchResultsRefreshAction(SearchResultsPublicationsView searchResultsPublicationsView, SearchResultsViewModel searchViewModel2) {
        super(0);
        this.resultsView = searchResultsPublicationsView;
        this.viewModel = searchViewModel2;
    }

    @Override
    public Object invoke() {
        SearchResultsPublicationsView searchResultsPublicationsView = this.resultsView;
        SearchResultsViewModel searchViewModel2 = this.viewModel;
        int i = SearchResultsPublicationsView.DEFAULT_POSITION;
        // Takes the view and its results observer off the view model's live data.
        searchViewModel2.publicationsSearchState.removeObserver(searchResultsPublicationsView);
        // The view's searchResults object is a separate observer, registered on a different live
        // data than the view itself.
        searchViewModel2.newspapersState.removeObserver(searchResultsPublicationsView.searchResults);
        return Unit.INSTANCE;
    }
}

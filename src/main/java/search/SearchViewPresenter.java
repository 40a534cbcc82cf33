/*
 * Actions adapter that saves the query it receives in onMenuCreated to search history through the
 * search view's controller.
 */
package search;

import app.search.SearchQuery;

import app.actions2.ActionsAdapter;

import com.evsanor.pressreader.android.search.SearchView;

public class SearchViewPresenter extends ActionsAdapter {

    public final SearchView searchView;

    public SearchViewPresenter(SearchView searchView) {
        super();
        this.searchView = searchView;
    }

    @Override
    public void onMenuCreated(SearchQuery searchQuery) {
        // Requires the search view's controller to be non-null.
        searchView.getController().saveHistory(searchQuery);
    }
}

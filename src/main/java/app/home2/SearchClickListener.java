/*
 * Handles a click on a SearchView control. Kind 0 only takes focus away from the search. Any other
 * kind also empties the query and notifies the search listener that close was clicked.
 */
package app.home2;

import android.view.View;

import com.evsanor.pressreader.android.view.SearchView;

public final class SearchClickListener implements View.OnClickListener {
    // 0 collapses the search view; any other value also clears the query
    public final int kind;
    public final SearchView searchView;

    public SearchClickListener(SearchView searchView, int kind) {
        this.kind = kind;
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                searchView.defocusSearch(true);
                return;
            default:
                searchView.defocusSearch(true);
                searchView.getSearchEditText().setText("");
                // When no search listener is set, the query is still cleared but no one is
                // notified.
                SearchView.SearchListener listener = searchView.getListener();
                if (listener != null) {
                    listener.onCloseClicked();
                }
                return;
        }
    }
}

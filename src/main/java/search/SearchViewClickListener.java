/*
 * Click handler for a SearchView. Type 0 clears the query, then hides the keyboard if suggestions
 * are on, or else focuses the field and shows the keyboard. Any other type expands the view,
 * focuses the field and shows the keyboard.
 */
package search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evsanor.pressreader.android.search.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    public final SearchView searchView;
    public final int type;

    @Override
	public final void onClick(View view) {
        switch (type) {
            case 0: {
                SearchView searchView = this.searchView;
                String defaultQuery = SearchView.defaultQuery;
                searchView.setQuery("", true);
			if (searchView.suggestionsEnabled) {
                    searchView.dismissKeyboard();
                } else {
                    // Focus is requested first because the input method shows the keyboard for the
                    // view that has focus.
                    searchView.searchEdit.requestFocus();
                    ((InputMethodManager) searchView.getContext().getSystemService("input_method")).showSoftInput(searchView.searchEdit, 0);

                }
                return;
            }
            default: {
                SearchView searchView = this.searchView;
                String defaultQuery = SearchView.defaultQuery;
                searchView.setIconified(false);
                searchView.searchEdit.requestFocus();
                ((InputMethodManager) searchView.getContext().getSystemService("input_method")).showSoftInput(searchView.searchEdit, 0);
            }
        }
    }

    /**
     * type picks the branch in onClick: 0 clears the query, anything else expands the view.
     */
    public SearchViewClickListener(SearchView searchView, int i) {
        this.type = i;
        this.searchView = searchView;
    }
}

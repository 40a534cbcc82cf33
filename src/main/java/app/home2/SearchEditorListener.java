/*
 * Turns the keyboard's search action into a search: it hides the keyboard and calls the search
 * view's listener if one is set.
 */
package app.home2;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.SearchView;
import android.view.inputmethod.EditorInfo;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SearchView searchView = this.searchView;
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Other actions are left unconsumed for default handling.
            return false;
        }
        searchView.hideKeyboard();
        SearchView.SearchListener listener = searchView.getListener();
        if (listener == null) {
            // Consumed even with no listener, so the keyboard still closes and no default action
            // follows.
            return true;
        }
        listener.onSearchAction();
        return true;
    }
}

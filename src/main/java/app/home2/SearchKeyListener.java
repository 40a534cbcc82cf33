package app.home2;

import android.view.KeyEvent;
import android.view.View;

import com.evsanor.pressreader.android.view.SearchView;

/**
 * The back key leaves the focused search field (hiding the keyboard) and tells the listener.
 */
public final class SearchKeyListener implements View.OnKeyListener {
    public final SearchView searchView;

    public SearchKeyListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !searchView.getSearchEditText().hasFocus()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            searchView.defocusSearch(true);
            SearchView.SearchListener listener = searchView.getListener();
            if (listener != null) {
                listener.onBackClicked();
            }
        }
        return true;
    }
}

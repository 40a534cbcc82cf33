package app.publications4;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.view.SearchView;

/**
 * A touch on the search results hides the search field's keyboard; the touch still reaches the
 * results.
 */
public final class ResultsTouchListener implements View.OnTouchListener {
    public final SearchResultsController controller;

    public ResultsTouchListener(SearchResultsController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        SearchView searchView = controller.searchView;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && searchView != null) {
            searchView.hideKeyboard();
        }
        return false;
    }
}

package search;

import android.view.View;

import com.evsanor.pressreader.android.view.SearchView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The close button empties the search field, then runs the caller's action if one was given.
 */
public final class SearchCloseClickListener implements View.OnClickListener {
    public final SearchView searchView;
    public final Function0<Unit> action;

    public SearchCloseClickListener(SearchView searchView, Function0<Unit> action) {
        this.searchView = searchView;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        searchView.setText("");
        if (action != null) {
            action.invoke();
        }
    }
}

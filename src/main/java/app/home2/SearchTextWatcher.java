package app.home2;

import android.text.Editable;
import android.text.TextWatcher;

import com.evsanor.pressreader.android.view.SearchView;

/**
 * Keeps the search field's look in step with its text and passes every change to the listener.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchView.refreshState();
        SearchView.SearchListener listener = searchView.getListener();
        if (listener != null) {
            listener.onTextChanged(s == null ? "" : s.toString());
        }
    }
}

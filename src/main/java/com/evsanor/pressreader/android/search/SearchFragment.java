package com.evsanor.pressreader.android.search;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * The search screen as a fragment; its catalog part lists the titles found, and a click on one
 * closes the keyboard before the title opens.
 */
public class SearchFragment extends Fragment {
    public final CatalogSearchLogic catalogSearchLogic = new CatalogSearchLogic(this);

    /** Told when a found title is clicked. */
    public interface ResultListener {
        void onResultClicked();
    }

    /** The catalog results of the search, shown on the fragment's activity. */
    public static class CatalogSearchLogic implements SearchResults {
        public final SearchFragment fragment;
        public ResultListener listener;

        public CatalogSearchLogic(SearchFragment fragment) {
            this.fragment = fragment;
            this.listener = fragment::hideKeyboard;
        }

        @Override
        public Context getActivityContext() {
            return fragment.getActivity();
        }
    }

    /** Hides the soft keyboard the search box opened. */
    public void hideKeyboard() {
        Activity activity = getActivity();
        View view = getView();
        if (activity != null && view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}

/*
 * Touch interceptor for a SearchResultsController that hides the search keyboard when a finger
 * lifts while the view model reports loading. It never consumes the event, since every path
 * returns false.
 */
package app.publications4;

import android.view.MotionEvent;

import com.evsanor.pressreader.android.view.SearchView;

import kotlin.jvm.internal.Intrinsics;
import app.home2.TouchInterceptor;
import app.search.SearchResultsViewModel;

public final class SearchTouchListener implements TouchInterceptor {
    public final SearchResultsController fragment;

    public SearchTouchListener(SearchResultsController fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean intercept(MotionEvent ev) {
        SearchResultsViewModel viewModel = fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // areEqual against Boolean.TRUE treats a null loading state the same as false.
        if (!Intrinsics.areEqual(viewModel.loadingState.getValue(), Boolean.TRUE)) {
            return false;
        } else {
            boolean isActionUp;
            // Action 1 is MotionEvent.ACTION_UP, and a null event counts as not up.
            if (ev != null && ev.getAction() == 1) {
                isActionUp = true;
            } else {
                isActionUp = false;
            }

            if (isActionUp) {
                SearchView searchView = fragment.searchView;
                if (searchView != null) {
                    searchView.hideKeyboard();
                }
            }

            return false;
        }
    }
}

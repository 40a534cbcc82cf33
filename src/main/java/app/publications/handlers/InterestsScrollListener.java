/*
 * Scroll listener for the interests results list with two jobs: any vertical scroll clears the
 * view model's empty-state flag, and when the last visible item is near the end of the list it
 * asks the view model for more articles.
 */
package app.publications.handlers;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.mapping.LoadingStatusBinder;
import app.search.SearchResultsViewModel;

public final class InterestsScrollListener extends RecyclerView.OnScrollListener {

    public final SearchResultsInterestsView view;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Horizontal-only movement, with dy 0, leaves the empty state alone.
        if (dy != 0) {
            SearchResultsViewModel viewModel = view.viewModelRef.get();
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> emptyState = viewModel.isEmptyState;
                if (emptyState != null) {
                    emptyState.setValue(Boolean.FALSE);
                }
            }
        }

        int position = LoadingStatusBinder.findLastVisiblePosition(recyclerView);
        // A negative position skips the load-more check.
        if (position < 0) {
            return;
        }
        // More articles are requested while the last visible position is within 20 items of
        // the end of the list.
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // With 50 items, positions 30 and up trigger loading; with 20 or fewer items every visible
        // position does, since the threshold is zero or below. The call repeats on each scroll
        // event while in range.
        if (adapter != null && position >= adapter.getItemCount() - 20) {
            SearchResultsViewModel viewModel2 = view.viewModelRef.get();
            if (viewModel2 != null) {
                viewModel2.loadMoreArticles();
            }
        }
    }

    public InterestsScrollListener(SearchResultsInterestsView view) {
        this.view = view;
    }
}

/*
 * Marks the search view model as no longer showing its empty state whenever the results list moves
 * vertically. Scrolls with a zero vertical delta, such as the onScrolled(0, 0) that RecyclerView
 * sends after a layout, leave the flag unchanged.
 */
package app.publications.handlers;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.search.SearchResultsViewModel;

public final class ScrollIdleListener extends RecyclerView.OnScrollListener {
    public final SearchResultsViewModel viewModel;

    public ScrollIdleListener(SearchResultsViewModel searchViewModel) {
        this.viewModel = searchViewModel;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // i2 is the vertical delta. Any non-zero value, up or down, sets FALSE, and setting it
        // again while already FALSE is harmless.
        if (i2 != 0) {
            this.viewModel.isEmptyState.setValue(Boolean.FALSE);
        }
    }
}

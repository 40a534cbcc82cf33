/*
 * Scroll listener for the books results list that sets the view model's isEmptyState to false on
 * any vertical scroll.
 */
package app.publications.handlers;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.search.SearchResultsViewModel;

public final class BooksScrollListener extends RecyclerView.OnScrollListener {
    public final SearchResultsViewModel booksViewModel;

    public BooksScrollListener(SearchResultsViewModel searchViewModel) {
        this.booksViewModel=searchViewModel;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // A purely horizontal scroll, with dY of 0, leaves isEmptyState unchanged; repeated
        // vertical scrolls set false again each time.
        if (dY != 0) {
            booksViewModel.isEmptyState.setValue(Boolean.FALSE);
        }
    }
}

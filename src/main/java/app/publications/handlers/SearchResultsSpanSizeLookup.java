/*
 * Gives grid span sizes for the publications search results. Rows of view type 25, and rows of
 * view type 16 when the adapter is a SearchResultsPublicationsAdapter, take the whole row, which
 * is spanCount. Every other position takes one span. With spanCount 3, a full-width row returns 3
 * and an ordinary cell returns 1.
 */
package app.publications.handlers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

import kotlin.jvm.internal.Intrinsics;
import app.publications2.SearchResultsPublicationsAdapter;

public final class SearchResultsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchResultsPublicationsView resultsView;
    /**
     * Returned as-is for full-width rows, so it should match the grid's own span count for those
     * rows to fill it.
     */
    public final int spanCount;

    public SearchResultsSpanSizeLookup(SearchResultsPublicationsView searchResultsPublicationsView, int i) {
        this.resultsView = searchResultsPublicationsView;
        this.spanCount = i;
    }

    @Override
    public int getSpanSize(int i) {
        boolean z;
        boolean z2 = false;
        RecyclerView recyclerView = this.resultsView.itemsRecycler;
        // The recycler must already be assigned on the view. Otherwise an
        // UninitializedPropertyAccessException is thrown.
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // With no adapter, valueOf is null, both tests fail and the position gets 1 span.
            Integer valueOf = adapter == null ? null : Integer.valueOf(adapter.getItemViewType(i));
            // Type 25 goes full width whatever the adapter's class.
            if ((valueOf == null || valueOf.intValue() != 25) ? false : true) {
                z = true;
            } else {
                z = false;
            }
            // View type 16 spans the full row only when the adapter is a SearchResultsPublicationsAdapter.
            if ((adapter instanceof SearchResultsPublicationsAdapter) && valueOf != null && valueOf.intValue() == 16) {
                z2 = true;
            } else {
                z2 = false;
            }
            if (z || z2) {
                return this.spanCount;
            }
            return 1;
        }
        Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
        throw null;
    }
}

/*
 * Span lookup for the publication details grid: it asks the details view's recycler adapter for
 * each position's view type and gives certain types the whole row and all others one span.
 */
package app.publications.handlers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import kotlin.jvm.internal.Intrinsics;
import app.publications2.PublicationDetailsGridAdapter;

public final class PublicationSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final PublicationDetailsView view;

    /**
     * Total column count, returned for full-width items.
     */
    public final int spanCount;

    public PublicationSpanSizeLookup(PublicationDetailsView view, int spanCount) {
        this.view = view;
        this.spanCount = spanCount;
    }

    // View types 14 and 15, and 16 (the loading cell) in the paged PublicationDetailsGridAdapter, take the full row
    @Override
    public int getSpanSize(int position) {
        RecyclerView itemsRecycler = view.itemsRecycler;
        if (itemsRecycler != null) {
            RecyclerView.Adapter adapter = itemsRecycler.getAdapter();
            // Without an adapter the view type is null, so every position takes one span.
            Integer valueOf = adapter != null ? Integer.valueOf(adapter.getItemViewType(position)) : null;
            boolean fullSpan = (valueOf != null && valueOf.intValue() == 14) || (valueOf != null && valueOf.intValue() == 15);
            // Type 16 widens only for that adapter class, so another adapter's type 16 gets one
            // span; with spanCount 3, type 15 returns 3 and type 2 returns 1.
            boolean headerSpan = adapter instanceof PublicationDetailsGridAdapter && valueOf != null && valueOf.intValue() == 16;
            return (fullSpan || headerSpan) ? spanCount : 1;
        }
        // Calling this before the recycler is set throws.
        Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
        throw null;
    }
}

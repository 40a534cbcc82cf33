/*
 * Span lookup that gives every grid position exactly one span, so no item spans several columns.
 */
package app.publications.handlers;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SingleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public SingleSpanSizeLookup(int spanCount) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}

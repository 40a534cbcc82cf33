package hi;

import androidx.recyclerview.widget.GridLayoutManager;

import app.collections.BaseFlowAdapter;

/**
 * Span sizes of a feed list in its compact grid: a full-width entry (span 2 or more) takes every
 * column, any other entry one cell; a position outside the adapter's range takes every column.
 */
public final class CompactSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final BaseFlowAdapter dataset;
    public final int columns;

    public CompactSpanSizeLookup(BaseFlowAdapter dataset, int columns) {
        this.dataset = dataset;
        this.columns = columns;
    }

    @Override
    public int getSpanSize(int position) {
        if (position > -1 && position < dataset.getItemCount()) {
            return dataset.getItemAt(position).getSpanSize() >= 2 ? columns : 1;
        }
        return columns;
    }
}

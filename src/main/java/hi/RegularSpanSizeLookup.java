package hi;

import androidx.recyclerview.widget.GridLayoutManager;

import app.collections.BaseFlowAdapter;

/**
 * Span sizes of a feed list in its regular layout: each entry takes the columns it asks for; a
 * position outside the adapter's range takes the full width of 2.
 */
public final class RegularSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final BaseFlowAdapter dataset;

    public RegularSpanSizeLookup(BaseFlowAdapter dataset) {
        this.dataset = dataset;
    }

    @Override
    public int getSpanSize(int position) {
        if (position > -1 && position < dataset.getItemCount()) {
            return dataset.getItemAt(position).getSpanSize();
        }
        return 2;
    }
}

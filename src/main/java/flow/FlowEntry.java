package flow;

import app.items.FeedItem;

/**
 * One row of a feed list: the feed item and how many of the list's two columns it spans
 * (2, full width, unless set otherwise).
 */
public class FlowEntry {
    public final FeedItem item;
    private int size;

    public FlowEntry(FeedItem item) {
        this(item, 2);
    }

    protected FlowEntry(FeedItem item, int size) {
        this.item = item;
        this.size = size;
    }

    /** The item's view type (0 without an item). */
    public int getViewType() {
        return item != null ? item.getViewType() : 0;
    }

    /** Stable row id: the item's id, or for a row without an item its (negative) view type. */
    public long getId() {
        return item != null ? item.getItemId() : getViewType();
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /** Columns taken in the two-column grid. */
    public int getSpanSize() {
        return size;
    }
}

package flow;

import app.items.FeedItem;

/**
 * One row of a feed list: the feed item and how many of the list's two columns it spans
 * (2, full width, unless set otherwise).
 */
public class FlowEntry {
    public final FeedItem item;
    /** The home feed section the row stands for (a section row), else null. */
    public final Section section;
    private int size;

    public FlowEntry(FeedItem item) {
        this(item, 2);
    }

    protected FlowEntry(FeedItem item, int size) {
        this.item = item;
        this.section = item != null && item.getSectionKey() != null ? new Section(item.getSectionKey()) : null;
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

    /** A feed section a row stands for, known by its key. */
    public static final class Section {
        public final String key;

        public Section(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}

/*
 * A feed entry with no data of its own, rendered with view type 1003; it has no title, and its id
 * is the instance's hash code.
 */
package feeditems;

import app.items.FeedItem;

public final class PromoItem implements FeedItem {
    @Override
    public long getItemId() {
        return (long) hashCode();
    }

    @Override
    public int getViewType() {
        return 1003;
    }

    @Override
    public String getTitle() {
        return null;
    }
}

/*
 * A feed entry with no data, rendered with view type 1004; it has no title, and its id comes from
 * the instance's hash code.
 */
package feeditems;

import app.items.FeedItem;

public final class SpacerItem implements FeedItem {
    @Override
    public long getItemId() {
        return (long) hashCode();
    }

    @Override
    public int getViewType() {
        return 1004;
    }

    @Override
    public String getTitle() {
        return null;
    }
}

/*
 * A header item of RSS type that carries a mutable pinned flag and uses view type 18.
 */
package feeditems;

import app.items.HeaderItem;

public final class RssItem extends HeaderItem {
    public boolean pinned;

    public RssItem(boolean pinned) {
        super(HeaderType.RSS);
        this.pinned = pinned;
    }

    @Override
    public int getViewType() {
        return 18;
    }
}

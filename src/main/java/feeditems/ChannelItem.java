/*
 * Wraps a library view model as a feed entry that has view type 1002 and no title.
 */
package feeditems;

import app.items.FeedItem;

import mylibrary.MyLibraryViewModel;

public final class ChannelItem implements FeedItem {
    public final MyLibraryViewModel channel;

    public ChannelItem(MyLibraryViewModel myLibraryViewModel) {
        this.channel = myLibraryViewModel;
    }

    @Override
    public long getItemId() {
        // The id comes from this instance's hash code, so it is tied to the item object rather
        // than to the wrapped model.
        return (long) hashCode();
    }

    @Override
    public int getViewType() {
        return 1002;
    }

    @Override
    public String getTitle() {
        return null;
    }
}

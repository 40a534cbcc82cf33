/*
 * Carries a list of interests as one feed row of view type 25, with no title and an id from the
 * instance's own hash code.
 */
package app.items;

import app.model.Interest;

import java.util.List;

public final class ItemsListItem implements FeedItem {
    public final List<Interest> items;

    public ItemsListItem(List<Interest> items) {
        this.items = items;
    }

    @Override
    public int getViewType(){return 25;}

    @Override
    public String getTitle(){return null;}
    @Override
    public long getItemId(){return (long) this.hashCode();}
}

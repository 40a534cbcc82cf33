/*
 * A feed row with no data, of view type 17, with no title and an id from its own hash code.
 */
package app.items;

public final class DividerItem implements FeedItem {
    @Override
    public int getViewType(){return 17;}

    @Override
    public String getTitle(){return null;}
    @Override
    public long getItemId(){return (long) this.hashCode();}
}

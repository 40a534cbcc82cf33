/*
 * A data-less feed row with view type Integer.MAX_VALUE - 1, no title, and its own hash code as
 * id.
 */
package app.items;

public class EmptyItem implements FeedItem {
    public int getViewType(){return Integer.MAX_VALUE - 1;}

    public String getTitle(){return null;}
    public long getItemId(){return this.hashCode();}
}

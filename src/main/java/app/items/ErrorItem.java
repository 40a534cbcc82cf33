/*
 * A data-less feed row of view type 6; its id is the constant 6, so every instance shares it.
 */
package app.items;

public class ErrorItem implements FeedItem{
    public int getViewType(){return 6;}
    public String getTitle(){return null;}
    public long getItemId(){return 6L;}
}

/*
 * A data-less loading row of view type 5 whose id is always 0, shared by every instance.
 */
package app.items;

public class LoadingItem implements FeedItem{
    public int getViewType(){return 5;}
    public String getTitle(){return null;}
    public long getItemId(){return 0L;}
}

package app.items;

/**
 * One row in a feed list. getViewType selects the layout and getItemId gives the row id.
 */
public interface FeedItem {
   long getItemId();
   int getViewType();
   String getTitle();
}

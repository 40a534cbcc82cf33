package app.items;

/**
 * One row in a feed list. getViewType selects the layout and getItemId gives the row id.
 */
public interface FeedItem {
   long getItemId();
   int getViewType();
   String getTitle();

   /**
    * The feed paging token a row came with ("token" in its json), or null for rows that carry
    * none; the flow list reports the last visible one to the home feed.
    */
   default String getFeedToken() {
       return null;
   }

   /** The key of the home feed section the row stands for, or null for other rows. */
   default String getSectionKey() {
       return null;
   }
}

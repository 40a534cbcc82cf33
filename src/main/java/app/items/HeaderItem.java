/*
 * A feed row of view type 1 whose only data is a HeaderType fixed at construction, which is
 * rejected if null. It has no title, and its id is the instance's own hash code. TypedHeaderItem
 * extends it with more fields and another view type.
 */
package app.items;

import kotlin.jvm.internal.Intrinsics;

public class HeaderItem implements FeedItem {
    public final HeaderType type;


    public enum HeaderType {
         NEWSPAPER, RSS, DOWNLOADED, BOOKMARKS, HEADER, INTERESTS,SEARCH_PUBLICATIONS,SEARCH_INTERESTS,
         SEARCH_STORIES,SEARCH_BOOKS
    }

    public HeaderItem(HeaderType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
    }
    
    @Override
    public int getViewType() {return 1;}

    @Override
    public long getItemId() {return (long) this.hashCode();}

    @Override
    public String getTitle() {return null;}
}

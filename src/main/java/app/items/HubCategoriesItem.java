/*
 * Carries a list of hub categories and a title for a feed row of view type 23. getTitle still
 * returns null rather than the stored title, and the id is the instance's own hash code.
 */
package app.items;

import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

public final class HubCategoriesItem implements FeedItem {
    public final List<HubItem.Category> categories;
    public final String title;

    public HubCategoriesItem(List<HubItem.Category> categories, String title) {
        this.categories=categories;
        this.title=title;
    }

    @Override
    public int getViewType(){return 23;}

    @Override
    public String getTitle(){return null;}
    @Override
    public long getItemId(){return (long) this.hashCode();}
}

/*
 * Groups several ArticleItems into one feed row whose view type is the span count it was given.
 * Both title and id come from the first item in sections.
 */
package app.items;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HomeFeedSectionGroupItem implements FeedItem {
    public final int spanCount;
    public final List<ArticleItem> sections;

    public HomeFeedSectionGroupItem(int spanCount, List<ArticleItem> sections) {
        this.spanCount=spanCount;
        this.sections=sections;
    }

    @Override
    public int getViewType(){return spanCount;}

    @Override
    public String getTitle(){
        // CollectionsKt.first throws on an empty list, and checkNotNull throws if that first item
        // has no title.
        String title = CollectionsKt.first(this.sections).title;
        Intrinsics.checkNotNull(title);
        return title;
    }
    @Override
    public long getItemId(){return (long) CollectionsKt.first(this.sections).article.getName().hashCode();}

}

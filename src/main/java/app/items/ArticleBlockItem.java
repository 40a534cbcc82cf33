/*
 * Wraps a PublicationData block as a feed row of view type 16 with no title; its id is this
 * wrapper's own hash code, not one derived from the block.
 */
package app.items;

import app.publication.PublicationData;

public final class ArticleBlockItem implements FeedItem {
    public final PublicationData block;

    public ArticleBlockItem(PublicationData block) {
        this.block=block;
    }

    @Override
    public int getViewType(){return 16;}
     @Override
    public String getTitle(){return null;}
     @Override
    public long getItemId(){return (long) this.hashCode();}

}

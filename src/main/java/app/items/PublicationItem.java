/*
 * Pairs a Campaign with a title for a row of view type 7, with title as its title. Its id is the
 * hash of campaignId, so a null campaign or campaignId throws when the id is asked for.
 */
package app.items;

import app.social.Campaign;

public class PublicationItem implements FeedItem{
    public Campaign publication;
    public String title;

    public PublicationItem(Campaign publication, String title) {
        this.publication = publication;
        this.title = title;
    }

    @Override
    public String getTitle(){return title;}
    @Override
    public int getViewType(){return 7;}
    @Override
    public long getItemId(){return (long) publication.campaignId.hashCode();}
}

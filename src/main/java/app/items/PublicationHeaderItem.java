/*
 * A publication header row of view type 3 built from SocialInfo. The title field copies the public
 * profile's profileId and isFavorite its isCurrentUser flag, yet getTitle returns null.
 */
package app.items;

import social.SocialInfo;

public class PublicationHeaderItem implements FeedItem{
    public final SocialInfo publicationInfo;
    public boolean isFavorite;
    public String title;

    public PublicationHeaderItem(SocialInfo publicationInfo) {
        this.publicationInfo = publicationInfo;
        // publicationInfo and its publicProfile must be non-null here, or the constructor throws.
        this.title = publicationInfo.publicProfile.profileId;
        this.isFavorite = publicationInfo.publicProfile.isCurrentUser;
    }

    @Override
    public String getTitle(){return null;}
    @Override
    public int getViewType(){return 3;}
    @Override
    public long getItemId(){return (long) this.hashCode();}
}

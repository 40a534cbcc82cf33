/*
 * Wraps one home feed section as a row of view type 11, with no title and an id from its own hash
 * code. It overrides getSectionKey to report the section's key, where the FeedItem default returns
 * null.
 */
package app.items;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

public class HomeFeedSectionItem implements FeedItem{
    public final HomeFeedSection section;
    /** The same section, under the name the row layout reads. */
    public final HomeFeedSection model;

    public HomeFeedSectionItem(HomeFeedSection section) {
        this.section = section;
        this.model = section;
    }

    @Override
    public int getViewType(){return 11;}

    @Override
    public String getSectionKey() {
        // A null section makes this throw, as the constructor does not check it.
        return section.getKey();
    }
     @Override
    public String getTitle(){return null;}
     @Override
    public long getItemId(){return (long) this.hashCode();}
}

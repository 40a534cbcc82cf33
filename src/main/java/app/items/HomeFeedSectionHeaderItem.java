/*
 * A header row of view type 10 for one home feed section; the section's title is passed to the
 * ListItem constructor, so a null section throws there.
 */
package app.items;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

public class HomeFeedSectionHeaderItem extends ListItem {
    public final HomeFeedSection section;

    public HomeFeedSectionHeaderItem(HomeFeedSection section) {
        super(section.title);
        this.section = section;
    }

    @Override
    public int getViewType(){return 10;}
}

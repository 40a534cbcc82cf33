package flow;

import app.items.HomeFeedSectionGroupItem;
import flowentries.CompositeFlowEntry;

/** A full-width row of the feed holding one group of articles laid out by a row layout. */
public class GroupFlowEntry extends CompositeFlowEntry {

    public GroupFlowEntry(HomeFeedSectionGroupItem item) {
        super(item);
    }
}

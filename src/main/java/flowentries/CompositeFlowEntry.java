package flowentries;

import app.items.HomeFeedSectionGroupItem;
import flow.FlowEntry;

/** A full-width row holding a group of sections, each with its own article. */
public class CompositeFlowEntry extends FlowEntry {

    public CompositeFlowEntry(HomeFeedSectionGroupItem item) {
        super(item);
    }
}

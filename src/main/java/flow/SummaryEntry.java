package flow;

import app.items.FeedItem;

/** A summary row; it spans the full width. */
public class SummaryEntry extends FlowEntry {
    public SummaryEntry(FeedItem item) {
        super(item, 2);
    }
}

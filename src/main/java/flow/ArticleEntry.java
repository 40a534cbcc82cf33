package flow;

import app.items.ArticleItem;

/** An article row: half width (one column) unless widened; style picks the card layout. */
public class ArticleEntry extends FlowEntry {
    public int style;

    public ArticleEntry(ArticleItem item) {
        super(item, 1);
    }
}

/*
 * Sets the issue's preview flag only when the element text is exactly "true", not "1".
 */
package app.library.parser;

import android.sax.EndTextElementListener;

public class ItemTrueFlagListener implements EndTextElementListener {
    public final QueuedIssue item;

    public ItemTrueFlagListener(QueuedIssue item) {
        this.item = item;
    }

    @Override
    public void end(String body) {
        item.isPreviewAvailable = "true".equals(body);
    }
}

/*
 * End-of-text listener that copies the element text unchanged into the target queued issue's
 * cidKey.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

public class NameListener implements EndTextElementListener {

    public final QueuedIssue target;

    public NameListener(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String value) {
        target.cidKey = value;
    }
}

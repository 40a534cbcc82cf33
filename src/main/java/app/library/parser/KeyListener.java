/*
 * End-of-text listener that copies the element text unchanged into the target queued issue's
 * issueCode.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

public class KeyListener implements EndTextElementListener {

    public final QueuedIssue target;

    public KeyListener(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.issueCode = body;
    }
}

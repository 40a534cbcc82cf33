/*
 * End-of-text listener that copies the element text unchanged into the target queued issue's
 * title.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

public class TitleListener implements EndTextElementListener {
    public final QueuedIssue target;

    public TitleListener(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String value) {
        target.title = value;
    }
}

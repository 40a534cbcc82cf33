/*
 * Stores the element text, with every whitespace character removed, as the target queued issue's
 * sourceUrl.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

public class ValueListener implements EndTextElementListener {
    public final QueuedIssue target;

    public ValueListener(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.sourceUrl = body.replaceAll("\\s", "");
    }

}

/*
 * End-of-text listener that sets the target issue's enableSmart flag through Boolean.parseBoolean,
 * which gives true only for case-insensitive "true".
 */
package app.library.parser;

import android.sax.EndTextElementListener;

public class BooleanListener implements EndTextElementListener {
    public final QueuedIssue target;

    public BooleanListener(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String value) {
        target.enableSmart = Boolean.parseBoolean(value);
    }
}

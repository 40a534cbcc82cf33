/*
 * Counts elements: each end adds one to the Integer in the holder and ignores the text. A null
 * holder value throws on unboxing.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;

public class CounterIncrementListener implements EndTextElementListener {

    public final Holder holder;

    public CounterIncrementListener(QueuedIssue issue, Holder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String value) {
        holder.value = (Integer) holder.value + 1;
    }
}

/*
 * SAX end-of-text callback that ignores the element's text and only requires the captured holder
 * to be non-null, throwing NullPointerException otherwise.
 */
package api;

import android.sax.EndTextElementListener;

import java.util.Objects;

public class EndTextListener implements EndTextElementListener {

    public final GiftCampaigns.EmptyHolder holder;

    public EndTextListener(GiftCampaigns.EmptyHolder attr) {
        this.holder = attr;
    }

    @Override
    public void end(String s) {
        Objects.requireNonNull(holder);
        Objects.requireNonNull(holder);
    }
}

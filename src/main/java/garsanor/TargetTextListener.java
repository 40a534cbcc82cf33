/*
 * SAX end-text listener that stores the ended element's text in the given TextHolder, so the last
 * such element parsed wins.
 */
package garsanor;

import android.sax.EndTextElementListener;

import dralalia.TextHolder;

public class TargetTextListener implements EndTextElementListener {

    public final TextHolder holder;

    public TargetTextListener(AppSettings manager, TextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String text) {
        this.holder.value = text;
    }
}

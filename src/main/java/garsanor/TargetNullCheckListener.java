/*
 * SAX end-text listener that, when its element ends, only checks that the TextHolder given at
 * construction is not null.
 */
package garsanor;

import android.sax.EndTextElementListener;

import dralalia.TextHolder;

import java.util.Objects;

public class TargetNullCheckListener implements EndTextElementListener {

    public final TextHolder holder;

    public TargetNullCheckListener(AppSettings manager, TextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String text) {
        Objects.requireNonNull(this.holder);
    }
}

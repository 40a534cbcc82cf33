package mirovik;

import android.sax.EndTextElementListener;

import dralalia.TextHolder;
import garsanor.AppSettings;

/**
 * Reads the brought-to-you message: the text the caller gets back in the holder.
 */
public final class BroughtToYouListener implements EndTextElementListener {
    public final AppSettings settings;
    public final TextHolder holder;

    public BroughtToYouListener(AppSettings settings, TextHolder holder) {
        this.settings = settings;
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        holder.value = body;
    }
}

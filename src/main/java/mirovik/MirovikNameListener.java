package mirovik;

import android.sax.EndTextElementListener;

import dralalia.TextHolder;
import garsanor.AppSettings;

/**
 * Reads the mirovik name: kept as the current mirovik name.
 */
public final class MirovikNameListener implements EndTextElementListener {
    public final AppSettings settings;
    public final TextHolder holder;

    public MirovikNameListener(AppSettings settings, TextHolder holder) {
        this.settings = settings;
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        settings.currentStatus.mirovikName = body;
    }
}

package mirovik;

import android.sax.EndTextElementListener;

import dralalia.TextHolder;
import garsanor.AppSettings;

/**
 * Reads the sponsored-by message: kept as the current mirovik message.
 */
public final class SponsoredByListener implements EndTextElementListener {
    public final AppSettings settings;
    public final TextHolder holder;

    public SponsoredByListener(AppSettings settings, TextHolder holder) {
        this.settings = settings;
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        settings.currentStatus.mirovikMessage = body;
    }
}

package handlers;

import app.dispatch.Logger;
import appevents.SettingsEvent;
import io.reactivex.functions.Consumer;

/** The app-wide handler of settings events: records each one in the app log. */
public final class SettingsEventHandler implements Consumer<SettingsEvent> {
    public static final SettingsEventHandler INSTANCE = new SettingsEventHandler();

    private SettingsEventHandler() {
    }

    @Override
    public void accept(SettingsEvent event) {
        Logger.debug("SettingsEvent", "settings changed: %s", event);
    }
}

package app.settings2;

import android.content.Context;

/** Holds what the app's locale is worked out from: the context, the configuration and the settings store. */
public final class LocaleManager {
    public final Context context;
    public final AppConfig appConfig;
    public final SettingsStore settingsStore;

    public LocaleManager(Context context, AppConfig appConfig, SettingsStore settingsStore) {
        this.context = context;
        this.appConfig = appConfig;
        this.settingsStore = settingsStore;
    }
}

package app.translation;

import app.settings2.AppSettings;

/**
 * Automatic translation state of the session: the stored language pairs and switches live in the
 * settings' state preferences.
 */
public final class TranslationManager {
    public final AppSettings settings;
    /** The build's translate switch (AppConfig's featureFlags.isTranslateEnabled). */
    public final boolean enabled;

    public TranslationManager(AppSettings settings, boolean enabled) {
        this.settings = settings;
        this.enabled = enabled;
    }

    /** Whether this build offers article translation at all. */
    public boolean isAvailable() {
        return enabled;
    }

    /**
     * Whether the reader may offer to translate articles automatically; read back under the same
     * key by the settings screen's prompt switch.
     */
    public void setAutoTranslationAllowed(boolean allowed) {
        settings.statePrefs.edit().putBoolean("can_offer_auto_translation", allowed).apply();
    }
}

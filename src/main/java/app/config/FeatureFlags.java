package app.config;

import app.di.AppComponent4;
import app.settings2.AppConfig;

/**
 * Feature switches read from the build's configuration.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * The reader may choose the news feed as the start screen: the build has a news feed and offers
     * the start-screen setting (not in the smart edition).
     */
    public static boolean isStartScreenChoiceEnabled() {
        AppConfig config = AppComponent4.getInstance().getAppSettings();
        return config.featureFlags.isNewsfeedEnabled && !config.appMode.isSmartEdition;
    }
}

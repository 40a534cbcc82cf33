package homecollections;

import app.settings2.AppConfig;

/**
 * Loads the home screen's collections; the build parameters it is given decide which collections
 * the home screen keeps (its layout mode and the key of the collection left out).
 */
public final class CollectionsLoader {
    private final AppConfig.OemBuildParams params;

    public CollectionsLoader(AppConfig.OemBuildParams params) {
        this.params = params;
    }

    public AppConfig.OemBuildParams config() {
        return params;
    }
}

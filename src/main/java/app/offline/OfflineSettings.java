package app.offline;

import app.common.StorageUtils;
import app.settings2.AppConfig;

/**
 * Whether the app offers its offline content: the build runs in offline mode (AppConfig's app
 * mode) and the storage that holds the downloaded content can be read.
 */
public final class OfflineSettings {

    /** The storage of the downloaded content. */
    public static final class Storage {
        /** True when the data folder that holds the downloaded content exists and can be read. */
        public boolean isAvailable() {
            java.io.File dir = StorageUtils.getDataDir(false);
            return dir != null && dir.isDirectory() && dir.canRead();
        }
    }

    public final boolean enabled;
    public final Storage storage = new Storage();

    public OfflineSettings(AppConfig config) {
        this.enabled = config.appMode.isOfflineMode;
    }
}

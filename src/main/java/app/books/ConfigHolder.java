package app.books;

import app.catalog.db.PagedMetadataTable;
import app.settings2.AppConfig;
import app.settings2.AppSettings;

/**
 * The books repository's local side: the app configuration, whose books settings give how long the
 * cached books catalog lives, the user settings, whose preferences keep the time it was last
 * cleared, and the books tables themselves.
 */
public final class ConfigHolder {
    public final AppConfig config;
    public final AppSettings settings;
    public final PagedMetadataTable cache;

    public ConfigHolder(AppConfig config, AppSettings settings, PagedMetadataTable cache) {
        this.config = config;
        this.settings = settings;
        this.cache = cache;
    }
}

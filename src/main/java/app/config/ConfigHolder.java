package app.config;

import app.catalog.db.NewspaperDao;

/**
 * Wraps a single NewspaperDao so it can be passed around as one fixed reference.
 */
public final class ConfigHolder {
    public final NewspaperDao config;

    public ConfigHolder(NewspaperDao config) {
        this.config = config;
    }
}

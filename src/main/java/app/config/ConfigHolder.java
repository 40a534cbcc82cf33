package app.config;

import app.catalog.db.NewspaperDao;

/**
 * Wraps a single NewspaperDao so it can be passed around as one fixed reference.
 */
public final class ConfigHolder {
    public final NewspaperDao config;
    /** The same DAO, read as the catalog the radio issue load looks its title up in. */
    public final NewspaperDao catalog;

    public ConfigHolder(NewspaperDao config) {
        this.config = config;
        this.catalog = config;
    }
}

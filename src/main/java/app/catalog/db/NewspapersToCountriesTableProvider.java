/*
 * Provider that returns a new NewspapersToCountriesTable on every get(), with one shared provider
 * kept in SingletonHolder.
 */
package app.catalog.db;

import javax.inject.Provider;

public final class NewspapersToCountriesTableProvider
        implements Provider {


    public static final class SingletonHolder {

        public static final NewspapersToCountriesTableProvider INSTANCE = new NewspapersToCountriesTableProvider();
    }

    @Override
    public Object get() {
        return new NewspapersToCountriesTable();
    }
}

/*
 * Provider that returns a new NewspapersToCategoriesTable on every get(), with one shared provider
 * kept in SingletonHolder.
 */
package app.catalog.db;

import javax.inject.Provider;

public final class NewspapersToCategoriesTableProvider
        implements Provider {


    public static final class SingletonHolder {

        public static final NewspapersToCategoriesTableProvider INSTANCE = new NewspapersToCategoriesTableProvider();
    }

    @Override
    public Object get() {
        return new NewspapersToCategoriesTable();
    }
}

/*
 * Provider that builds a fresh NewspaperGroupTable on each get(); SingletonHolder keeps one shared
 * provider.
 */
package app.catalog.db;

import javax.inject.Provider;

public final class NewspaperGroupTableProvider
        implements Provider {

    public NewspaperGroupTableProvider() {

    }

    @Override
    public Object get() {
        return new NewspaperGroupTable();
    }

    public static final class SingletonHolder {

        /**
         * Created on the first use of the holder class.
         */
        public static final NewspaperGroupTableProvider INSTANCE = new NewspaperGroupTableProvider();
    }
}

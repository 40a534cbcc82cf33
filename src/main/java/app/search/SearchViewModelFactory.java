/*
 * Provider whose get builds a fresh ServiceStatusViewModel on every call; FactoryHolder holds one
 * shared provider instance.
 */
package app.search;

public final class SearchViewModelFactory implements javax.inject.Provider {

    public static final class FactoryHolder {
        public static final SearchViewModelFactory INSTANCE = new SearchViewModelFactory();
    }

    @Override 
    public Object get() {
        return new ServiceStatusViewModel();
    }
}

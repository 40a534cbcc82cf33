package app.search;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.publications3.NewspaperSearchViewModel;

/**
 * Runs the catalog search of a filter screen: the screen state holds the filter shown, and a
 * search hands that filter with the query to the newspaper search.
 */
public final class CatalogFilterController {

    public static final class ScreenState {
        public NewspaperFilter filter;

        public ScreenState(NewspaperFilter filter) {
            this.filter = filter;
        }
    }

    public final ScreenState screenState;
    public final NewspaperSearchViewModel loader;

    public CatalogFilterController(NewspaperFilter filter, NewspaperSearchViewModel loader) {
        this.screenState = new ScreenState(filter);
        this.loader = loader;
    }

    public final void search(String query) {
        loader.setFilter(screenState.filter);
        loader.search(query);
    }
}

package app.events2;

import com.evsanor.pressreader.android.core.catalog.Catalog;

/**
 * Constructor accepts a Catalog but stores nothing.
 */
public class CatalogInfo {
    public CatalogInfo(Catalog catalog) {
    }
}

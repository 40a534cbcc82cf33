/*
 * Holds nothing: the constructor accepts a CatalogManager and discards it.
 */
package app.events2;

import com.evsanor.pressreader.android.core.catalog.CatalogManager;

public class CatalogInfo {
    public CatalogInfo(CatalogManager catalog) {
    }
}

/*
 * Carries a catalog item list; the CatalogManager passed to the constructor is not stored, only
 * the list.
 */
package app.events2;

import java.util.List;

import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public class CatalogListResult {
    public List<CatalogItem> newspapers;

    public CatalogListResult(CatalogManager catalog, List<CatalogItem> newspapers) {
        this.newspapers = newspapers;
    }
}

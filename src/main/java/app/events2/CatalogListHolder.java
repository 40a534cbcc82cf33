package app.events2;

import java.util.List;

import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

/**
 * Pairs a service catalog with its item list; the list field can be reassigned.
 */
public class CatalogListHolder {
   public final CatalogManager catalog;
   public List<CatalogItem> newspapers;

   public CatalogListHolder(CatalogManager catalog, List<CatalogItem> newspapers) {
      this.catalog = catalog;
      this.newspapers = newspapers;
   }
}

package app.bundles;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.catalog.db.NewspaperDao;
import app.di.AppComponent4;

/**
 * Fills each bundle's issues with the catalog entries of its titles (cids). Answers whether every
 * title was found in the local catalog; when not, the controller loads again once the catalog has
 * changed.
 */
public final class PageSliderController implements Callable<Boolean> {
    public final Service service;
    public final BundleCatalogController controller;
    public final List<Bundle> bundles;

    public PageSliderController(Service service, BundleCatalogController controller, List<Bundle> bundles) {
        this.service = service;
        this.controller = controller;
        this.bundles = bundles;
    }

    @Override
    public Boolean call() {
        NewspaperDao catalog = AppComponent4.getInstance().getCatalogManager();
        boolean complete = true;
        for (Bundle bundle : bundles) {
            List<CatalogItem> issues = new ArrayList<>();
            for (String cid : bundle.cids) {
                CatalogItem item = catalog.findByCid(cid);
                if (item == null) {
                    complete = false;
                } else {
                    issues.add(item);
                }
            }
            bundle.issues = issues;
        }
        return complete;
    }
}

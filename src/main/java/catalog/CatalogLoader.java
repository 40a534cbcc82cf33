/*
 * RxJava Function whose mode picks one step of loading the catalogue for a CatalogManager. Mode 0
 * maps a list of items to the manager's fetchLatestIssues result. Mode 1 loads a custom catalogue
 * XML when the app settings enable it, otherwise an empty list, and maps that through
 * BranchingMapper together with the items. Any other mode zips the items with fetchLatestIssues,
 * so the fetched issues get saved and the items pass on unchanged.
 */
package catalog;

import app.catalog.mapping.BranchingMapper;
import app.di.AppComponent4;
import app.dispatch2.RequestTask;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class CatalogLoader implements io.reactivex.functions.Function
{
    public final int mode;

    public final CatalogManager catalog;

    public CatalogLoader(CatalogManager catalog, int mode)
    {
        this.mode = mode;
        this.catalog = catalog;
    }

    @Override
    public final Object apply(Object o)
    {
        CatalogManager catalog;

        switch(this.mode)
        {

        case 0:
        {
            catalog = this.catalog;
            List items = (List) o;
            return catalog.fetchLatestIssues(items);
        }
        case 1:
        {
            List items;

            catalog = this.catalog;
            items = (List) o;
            io.reactivex.Single single;

            if (AppComponent4.getInstance().getAppSettings().customCatalog.enabled)
            {
                CustomCatalogXmlLoader loader = new CustomCatalogXmlLoader(catalog);

                // These collections are new on each apply and are filled by CatalogSaver, so
                // separate loads share no state.
                final List list            = new LinkedList();
                final HashMap groups       = new HashMap();
                final HashMap countries    = new HashMap();
                final HashMap regions      = new HashMap();
                final Category category = new Category("custom_category_parent", "custom_category_parent");

                RequestTask task = new RequestTask(loader);

                // The XML load runs on the io scheduler through RequestTask, and CatalogSaver then
                // runs on the computation scheduler.
                single = io.reactivex.Single.fromCallable(task).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation())
                		.map(new CatalogSaver(groups, countries, loader, list, category, regions));
            }
            else
            {
                // With the custom catalogue disabled an empty list stands in, so BranchingMapper
                // still runs with the items.
                single = io.reactivex.Single.just(Collections.emptyList());
            }

            return single.map(new BranchingMapper(catalog, items));
        }

        default:
        {
           catalog = this.catalog;

            List items = (List) o;
            // A null list fails here with "item is null" before any fetch starts.
            Objects.requireNonNull(items, "item is null");

            // zip waits for both Singles; CatalogCallback in mode 5 saves the fetched issues and
            // emits the items list.
            return io.reactivex.Single.zip(io.reactivex.Single.just(items), catalog.fetchLatestIssues(items), new CatalogCallback(catalog, 5));
        }
        }

      }

}

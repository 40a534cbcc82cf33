/*
 * Keeps one CatalogManager per service id in a process-wide map, building it on first request and
 * asking an existing one to refresh when stale on later requests. Every method that touches the
 * map is static synchronized, so lookup, insertion and removal happen as single steps. invalidate
 * drops an entry and can rebuild it at once.
 */
package catalog;

import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

public class CatalogCache
{
    public static io.reactivex.disposables.CompositeDisposable lock = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Keyed by service.serviceId; an entry stays until invalidate removes it.
     */
    public static final LongSparseArray<CatalogManager> catalogs = new LongSparseArray<>();

    public static CatalogManager get(Service service)
    {
        return getOrCreate(service, false);
    }

    public static synchronized CatalogManager getOrCreate(Service service, boolean earlyStartup)
    {
        // A null service yields null rather than a manager, so callers must check.
        if (service == null)
        {
            return null;
        }

        if (catalogs.indexOfKey(service.serviceId) >= 0)
        {
            CatalogManager value = catalogs.get(service.serviceId);

            // Only a manager found in the map is asked to refresh; a newly built one is returned
            // without that call.
            value.refreshIfStale(earlyStartup);

            return value;
        }

        CatalogManager value = new CatalogManager(service);
        catalogs.put(service.serviceId, value);

        return value;
    }

    /**
     * Drops the service's cached catalogue so that no stale items are served; with recreate a
     * fresh one is built at once, otherwise on the next get.
     */
    public static synchronized void invalidate(Service service, boolean recreate)
    {
        if (service == null)
        {
            return;
        }
        catalogs.remove(service.serviceId);
        if (recreate)
        {
            getOrCreate(service, false);
        }
    }
}

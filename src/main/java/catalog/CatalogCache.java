package catalog;

import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogRepository;

/**
 * Keeps one repository for each service id for the whole process.
 */
public class CatalogCache
{
    public static io.reactivex.disposables.CompositeDisposable lock = new io.reactivex.disposables.CompositeDisposable();
    public static final LongSparseArray<CatalogRepository> catalogs = new LongSparseArray<>();

    public static CatalogRepository get(Service service)
    {
        return getOrCreate(service, false);
    }

    /**
     * Synchronized, so two callers for the same service can never create two repositories.
     */
    public static synchronized CatalogRepository getOrCreate(Service service, boolean earlyStartup)
    {
        // A null service gives null rather than an exception.
        if (service == null)
        {
            return null;
        }

        if (catalogs.indexOfKey(service.serviceId) >= 0)
        {
            CatalogRepository value = catalogs.get(service.serviceId);

            // Only a cached repository is checked for updates; a new one is returned without that
            // call.
            value.checkUpdate(earlyStartup);

            return value;
        }

        CatalogRepository value = new CatalogRepository(service);
        catalogs.put(service.serviceId, value);

        return value;
    }
}

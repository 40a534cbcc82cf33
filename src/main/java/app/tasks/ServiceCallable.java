package app.tasks;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import catalog.CatalogCache;

/**
 * Asks, off the main thread, whether the service's stored catalog is still empty (no newspaper
 * saved for it yet); the catalog loads skip their request for an empty catalog. The code tells
 * the callers apart (10 the catalog cache, 13 the publications loader); both ask the same.
 */
public final class ServiceCallable implements Callable<Boolean> {
    public final Service service;
    public final int code;

    public ServiceCallable(Service service, int code) {
        this.service = service;
        this.code = code;
    }

    @Override
    public Boolean call() {
        return CatalogCache.get(service).hasIssues();
    }
}

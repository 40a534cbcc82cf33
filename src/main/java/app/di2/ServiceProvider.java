/*
 * Supplies one of two objects, chosen by the kind given at construction. Kind 0 builds a new
 * PageViewTracker on every get(). Any other kind returns the service manager from the
 * AppComponent4 singleton. The stored module is never read by get().
 */
package app.di2;

import app.common.SearchViewModel;
import app.di.AppComponent4;
import app.readingmap.PageViewTracker;

import javax.inject.Provider;

import app.render2.AnalyticsPayload;

/**
 * SearchViewModel - serviceManager
 * PageViewTracker - radio
 */
public final class ServiceProvider implements Provider {

    public final AppDiModule module;
    public final int kind;

    public ServiceProvider(AppDiModule module, int kind) {
        this.kind = kind;
        // Both branches store the module the same way, so kind only matters later in get().
        switch (kind) {
            case 0:
                this.module = module;
                return;
            default:
                this.module = module;
        }
    }

    @Override public Object get() {

        switch (kind) {

            case 0:
                // The section is named "Radio" with the value 2, and analytics come from the
                // AppComponent4 singleton.
                PageViewTracker pageViewTracker = new PageViewTracker(new AnalyticsPayload("Radio", 2),
                        AppComponent4.getInstance().getCacheManager());
                return pageViewTracker;
            default:
                return AppComponent4.getInstance().getServiceManager();
        }
    }
}

package app.settings;

import com.evsanor.pressreader.android.core.Service;

import java.util.Iterator;

import catalog.CatalogCache;
import app.di.AppComponent4;

/**
 * Signs out of the default service, resets authorization and reloads the catalog of every service.
 * A failing reset is reported to the emitter, the end of the refresh as completion.
 */
public final class ServicesRefreshAction implements io.reactivex.CompletableOnSubscribe {

    /**
     * Stateless, so one shared instance is enough.
     */
    public static final ServicesRefreshAction instance = new ServicesRefreshAction();

    @Override
    public final void subscribe(io.reactivex.CompletableEmitter emitter) {
        int i = DebugSettingsFragment.DEFAULT_MODE;
        AppComponent4.getInstance().getAuthManager().deauthorize(AppComponent4.getInstance().getHistoryManager().getDefaultService(), false);
        try {
            AppComponent4.getInstance().getAuthManager().registerDefaultDevice();
        } catch (Exception e) {
            emitter.onError(e);
        }

        Iterator<Service> iterator = AppComponent4.getInstance().getHistoryManager().getAllServices().iterator();
        while (iterator.hasNext()) {
            // Each service catalog is recreated with the flag set to true.
            CatalogCache.getOrCreate(iterator.next(), true);
        }
        emitter.onComplete();
    }
}

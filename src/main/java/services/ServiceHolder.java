package services;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppComponent4;

/**
 * Static access to the account service the app works with now (and to the default one), as
 * kept by the services store.
 */
public final class ServiceHolder {
    private ServiceHolder() {
    }

    /** The current service; null before any account is set up. */
    public static Service get() {
        AppComponent4 component = AppComponent4.getInstance();
        return component == null ? null : component.getHistoryManager().getCurrentService();
    }

    public static Service getService() {
        return get();
    }

    public static Service getCurrent() {
        return get();
    }

    public static Service getCurrentService() {
        return get();
    }

    public static Service current() {
        return get();
    }

    public static Service getActive() {
        return get();
    }

    /** The default service of the build (the configured one, or the first in multi-service mode). */
    public static Service getDefault() {
        return AppComponent4.getInstance().getHistoryManager().getDefaultService();
    }

    public static Service defaultService() {
        return getDefault();
    }
}

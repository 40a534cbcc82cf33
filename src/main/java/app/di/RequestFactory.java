/*
 * Provider whose kind selects between two products, and every get() builds a new one. Kind 0, made
 * by createRequestProvider, builds the ServerApiClient from a context, the GeneralAppInfo and the
 * ServerConfig. Any other kind reuses the three provider fields for the purchase sources and
 * builds a PurchaseService. Kind 0 reads AppComponent4.getInstance(), so it can only run after
 * that component exists.
 */
package app.di;

import android.content.Context;
import android.net.ConnectivityManager;

import api.PrHostResolver;

import app.billing2.PurchaseServices;
import app.dispatch.Logger;
import app.gallery.InitState;
import app.info.GeneralAppInfo;
import app.network.ServerApiClient;
import app.network.ServerConfig;

import connectivity.ConnectivityProvider;

import app.account3.AccessStatusMapper;
import app.account3.XmlToIssuesMapper;

import javax.inject.Provider;

import app.issues2.PurchaseService;

import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import java.util.Locale;
import java.util.Objects;

public final class RequestFactory implements Provider {

    /**
     * Only kind 0 has a factory method; other kinds come from the public constructor.
     */
    public static RequestFactory createRequestProvider(AppModule module,
                                                       Provider<Context> contextSource,
                                                       Provider<GeneralAppInfo> configSource,
                                                       Provider<ServerConfig> cacheSource) {
        return new RequestFactory(module, contextSource, configSource, cacheSource, 0);
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                AppModule module = this.module;
                // All three upstream providers are called on each get(), so each call builds a new
                // ServerApiClient from fresh values.
                Context context = this.contextSource.get();
                GeneralAppInfo info = this.configSource.get();
                ServerConfig cache = this.cacheSource.get();
                Objects.requireNonNull(module);
                // Once initialization has finished, the app's server pool is the host resolver;
                // before that, PrHostResolver is used. This also requires AppComponent4 to already exist
                // for the push id.
                return new ServerApiClient(context, InitState.initialized.get() ? HttpRequestHelper.serverPool : new PrHostResolver(), new ConnectivityProvider((ConnectivityManager) context.getSystemService("connectivity")), cache, info, AppComponent4.getInstance().getRemoteConfig().pushId, Locale.getDefault(), context.getPackageName(), message -> Logger.log("ServerApiClient", message));
            default:
                AppModule module2 = this.module;
                // For kinds other than 0, the three providers must return PurchaseServices,
                // XmlToIssuesMapper and AccessStatusMapper in that order, although the field types
                // declare other types; otherwise the casts throw.
                PurchaseServices source = (PurchaseServices) (Object) this.contextSource.get();
                XmlToIssuesMapper source2 = (XmlToIssuesMapper) (Object) this.configSource.get();
                AccessStatusMapper source3 = (AccessStatusMapper) (Object) this.cacheSource.get();
                Objects.requireNonNull(module2);
                return new PurchaseService(source, source2, source3);
        }
    }

    public final int kind;
    public final AppModule module;

    public final Provider<Context> contextSource;
    public final Provider<GeneralAppInfo> configSource;
    public final Provider<ServerConfig> cacheSource;

    /**
     * Both branches store the same four values; only kind differs.
     */
    public RequestFactory(AppModule module, Provider contextSource, Provider configSource, Provider cacheSource, int i) {
        this.kind = i;
        if (i != 1) {
            this.module = module;
            this.contextSource = contextSource;
            this.configSource = configSource;
            this.cacheSource = cacheSource;
            return;
        }
        this.module = module;
        this.contextSource = contextSource;
        this.configSource = configSource;
        this.cacheSource = cacheSource;
    }
}

/*
 * Provider whose kind picks one of four products. Kind 0 wraps an AnalyticsTracker in a new set.
 * Kind 1 passes a CrashlyticsExceptionLogger through with a null check. Kind 2 builds a
 * SearchDatabase over the storage helper. Any other kind, including 3 from createServiceProvider,
 * returns the process-wide ServerConfig. Only that last kind keeps state between calls.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AnalyticsTracker;
import app.network.ServerConfig;
import app.settings2.AppConfig;

import kotlin.jvm.internal.Intrinsics;

import com.bdfm.bdmag.android.R;

import errorreporting.CrashlyticsExceptionLogger;

import javax.inject.Provider;

import com.evsanor.pressreader.android.core.DataStorageHelper;

import search.SearchDatabase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

public final class ServiceFactory implements Provider {
    public final int kind;
    public final AppModule module;
    public final Provider source;

    /**
     * Every branch stores module and source the same way; kind alone steers get().
     */
    public ServiceFactory(AppModule module, Provider source, int kind) {
        this.kind = kind;
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    this.module = module;
                    this.source = source;
                    return;
                }
                this.module = module;
                this.source = source;
                return;
            }
            this.module = module;
            this.source = source;
            return;
        }
        this.module = module;
        this.source = source;
    }

    /**
     * Kind 3; get() treats any kind above 2 the same way.
     */
    public static ServiceFactory createServiceProvider(AppModule module, Provider<Context> context) {
        return new ServiceFactory(module, context, 3);
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                AppModule module = this.module;
                AnalyticsTracker tracker = (AnalyticsTracker) this.source.get();
                Objects.requireNonNull(module);
                // Every call returns a new mutable HashSet holding only this tracker.
                return new HashSet<>(Collections.singletonList(tracker));
            case 1:
                AppModule module2 = this.module;
                CrashlyticsExceptionLogger logger = (CrashlyticsExceptionLogger) this.source.get();
                Objects.requireNonNull(module2);
                // A null logger from the source fails here with this message; otherwise the same
                // logger is returned unchanged.
                Objects.requireNonNull(logger, "Cannot return null from a non-@Nullable @Provides method");
                return logger;
            case 2:
                AppModule module3 = this.module;
                DataStorageHelper dataStorage = (DataStorageHelper) this.source.get();
                Objects.requireNonNull(module3);
                // A new SearchDatabase over the source's helper on every call.
                return new SearchDatabase(dataStorage);
            default:
                AppModule module4 = this.module;
                Context context = (Context) this.source.get();
                Objects.requireNonNull(module4);
                ServerConfig.Companion companion = ServerConfig.Companion;
                String productionUrl = context.getString(R.string.server_path);
                // The preference file is named by AppConfig.cachedLabel, which the AppComponent4
                // constructor sets, so the label's value at call time decides which file is read.
                SharedPreferences sharedPreferences = context.getSharedPreferences(AppConfig.cachedLabel, Context.MODE_PRIVATE);
                Intrinsics.checkNotNullParameter(productionUrl, "productionUrl");
                Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
                ServerConfig factory;
                // The check and the creation happen under the companion's lock, so concurrent
                // first calls build one ServerConfig. Once it exists, later calls from any
                // ServiceFactory return it, and their URL and preferences go unused.
                synchronized (companion) {
                    factory = ServerConfig.instance;
                    if (factory == null) {
                        factory = new ServerConfig(productionUrl, sharedPreferences);
                        ServerConfig.instance = factory;
                    }
                }
                return factory;
        }
    }
}

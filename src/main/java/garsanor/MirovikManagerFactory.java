/*
 * Provider that builds a new AppSettings on each get() from six providers, passed in the
 * constructor's argument order. The remote-config provider is wrapped with DoubleCheck.lazy, so
 * the RemoteConfigManager is fetched on first use and then reused by that AppSettings.
 */
package garsanor;

import dagger.internal.DoubleCheck;

import android.content.Context;

import app.common.DialogNotifications;
import app.common.ReachabilityManager;
import app.settings2.AppConfig;
import app.settings2.RemoteConfigManager;

import javax.inject.Provider;

public final class MirovikManagerFactory implements Provider {
    public final Provider<ReachabilityManager> apiProvider;
    public final Provider<AppConfig> configProvider;
    public final Provider<Context> contextProvider;
    public final Provider<DialogNotifications> notifierProvider;
    public final Provider<RemoteConfigManager> remoteConfigProvider;
    public final Provider<app.settings2.AppSettings> settingsProvider;

    public MirovikManagerFactory(Provider<Context> contextProvider, Provider<ReachabilityManager> apiProvider, Provider<AppConfig> configProvider, Provider<app.settings2.AppSettings> settingsProvider, Provider<DialogNotifications> notifierProvider, Provider<RemoteConfigManager> remoteConfigProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.notifierProvider = notifierProvider;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    @Override
    public Object get() {
        // No caching here: each call constructs a fresh instance, which registers its own service
        // and connectivity subscriptions when hotspots are enabled.
        return new AppSettings(this.contextProvider.get(), this.apiProvider.get(), this.configProvider.get(), this.settingsProvider.get(), this.notifierProvider.get(), DoubleCheck.lazy(this.remoteConfigProvider));
    }
}

/*
 * One Provider class in which kind, fixed at construction, selects what get() returns. Kind 0
 * returns the module's context, kind 1 a new AccountSettings, and any other kind a GeneralAppInfo
 * built from the running AppComponent4. createContextProvider and createEventProvider make kinds 0
 * and 2.
 */
package app.di;

import android.content.Context;

import app.account2.AccountSettings;
import app.info.GeneralAppInfo;
import app.settings2.AppConfig2;

import javax.inject.Provider;

import java.util.Objects;

public final class ProviderFactory implements Provider {
    public final int kind;
    public final AppModule module;

    /**
     * Every branch stores the module the same way; kind alone later decides what get() builds.
     */
    public ProviderFactory(AppModule module, int kind) {
        this.kind = kind;
        if (kind != 1) {
            if (kind != 2) {
                this.module = module;
                return;
            }
            this.module = module;
            return;
        }
        this.module = module;
    }

    public static ProviderFactory createContextProvider(AppModule module) {
        return new ProviderFactory(module, 0);
    }

    /**
     * Kind 1 has no factory method and is reachable only through the constructor.
     */
    public static ProviderFactory createEventProvider(AppModule module) {
        return new ProviderFactory(module, 2);
    }

    public static Context provideContext(AppModule module) {
        Context context = module.context;
        // A null context fails here with a NullPointerException carrying this message.
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return provideContext(this.module);
            case 1:
                Objects.requireNonNull(this.module);
                // Each get() makes a new AccountSettings; nothing is cached.
                return new AccountSettings();
            default:
                Objects.requireNonNull(this.module);
                // Needs the AppComponent4 instance, which exists only after its constructor has
                // returned; before that, this line throws NullPointerException.
                AppConfig2 environment = AppComponent4.getInstance().environment;
                // With featureFlags.useBrandName true the display name is brandName, otherwise
                // appName; appName is also passed on its own, so with the flag off both arguments
                // carry the same string.
                String displayName = AppComponent4.getInstance().getAppSettings().featureFlags.useBrandName
                        ? environment.brandName : environment.appName;
                String appName = environment.appName;
                String clientName = environment.clientName;
                String clientVersion = environment.clientVersion;
                String platformName = environment.platformName;
                String deviceName = environment.deviceName;
                String systemVersion = environment.systemVersion;
                String productCode = environment.productCode;
                int versionCode = environment.getVersionCode();
                return new GeneralAppInfo(displayName, appName, clientName, clientVersion, platformName, deviceName,
                        systemVersion, productCode, versionCode);
        }
    }

}

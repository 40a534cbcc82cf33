package app.social;

import com.evsanor.pressreader.android.core.Service;

import analytics2.ProfileLoader;
import app.di.AppComponent4;
import app.dispatch.ActionDispatcher;
import app.library.parser.AppCallbacks;
import app.mapping.ServiceResultMapper;
import services.ServiceHolder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Global configuration, loaded at class init and reloaded when the service changes.
 */
public class ConfigHolder {
    public static BehaviorSubject<ConfigHolder> holder = BehaviorSubject.create();

    /** The configuration stream; its value is the current configuration, if one is loaded. */
    public static BehaviorSubject<ConfigHolder> current() {
        return holder;
    }

    public static boolean configLoading = false;
    public static CompositeDisposable subscriptions = new CompositeDisposable();
    public String configName;
    public String cachedKey;

    public String serviceKey;
    public Integer configVersion;

    static {
        AppComponent4.getInstance().getReaderManager().observeServices(ConfigListener.INSTANCE);
        refreshConfig();
    }

    /**
     * Loads this class, whose static block subscribes to service changes and starts the first
     * configuration load; later calls do nothing more.
     */
    public static void initialize() {
    }

    /** The configuration loaded for the current service; null until the first load ends. */
    public static ConfigHolder getService() {
        return getHolder().getValue();
    }

    public static synchronized BehaviorSubject<ConfigHolder> getHolder() {
        return holder;
    }

    /**
     * A load starts if nothing is loaded yet or the current service name differs from configName.
     * Starting a load clears the earlier subscription. configLoading is never reset in this class.
     */
    public static void refreshConfig() {
        Service service = ServiceHolder.getCurrentService();
        ConfigHolder value = holder.getValue();

        boolean needConfigLoad = value == null && !configLoading;
        String holderServiceKey = value != null ? value.configName : null;
        boolean serviceKeyChanged = service != null && !service.name.equals(holderServiceKey);

        if (service != null && (needConfigLoad || serviceKeyChanged)) {
            subscriptions.clear();
            configLoading = true;
            subscriptions.add(ProfileLoader.fetchProfile(service, "config")
                    .map(new ServiceResultMapper(service, 14))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ActionDispatcher.RESET_CONFIG_HOLDER, AppCallbacks.CONFIG_LOAD_ERROR));
        }
    }
}

/*
 * Keeps the app's remote key-value configuration in a BehaviorSubject, so readers always see the
 * latest map. The constructor first runs RequestTask off the main thread and publishes its
 * non-null result. It then loads from the backend at once if a default service exists, or
 * otherwise on a dirty service event. A backend load fetches on an io thread and writes the map to
 * a private file named by tag. On the main thread it then publishes a non-empty result and sets
 * loaded, which stops further event-driven loads.
 */
package app.settings2;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.Context;

import api.ImageUrlProvider;

import app.auth.DataFetcher;
import bus.EventBus;
import app.common.SearchViewModel;
import app.dispatch2.RequestTask;
import app.events2.ServicePair;

import com.evsanor.pressreader.android.core.Service;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

public final class RemoteConfigManager {
    public final Context context;
    /**
     * Starts with no value, which getBoolean treats as every key missing.
     */
    public final BehaviorSubject<Map<String, String>> configSubject;
    /**
     * Set on the main thread only after a non-empty backend result. The event filter reads it to
     * stop reloading.
     */
    public boolean loaded;
    public String tag;

    public RemoteConfigManager(Context context, SearchViewModel serviceRepository) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceRepository, "serviceManager");
        this.context = context;
        // The simple class name also serves as the name of the file the backend result is written
        // to.
        this.tag = RemoteConfigManager.class.getSimpleName();
        this.configSubject = BehaviorSubject.create();
        RequestTask requestTask = new RequestTask(this);
        Single.fromCallable(requestTask).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.BiConsumer) new ConfigCallback(this, 2));
        if (serviceRepository.getDefaultService() == null) {
            // Wait for a service event before loading the remote config
            Observable<ServicePair> serviceEvents = EventBus.instance.observe(ServicePair.class);
            serviceEvents.filter(new ConfigCallback(this, 0)).subscribe(new ConfigCallback(this, 1));
        } else {
            loadFromRemoteBackend(serviceRepository.getDefaultService());
        }
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Map<String, String> value = this.configSubject.getValue();
        boolean hasKey = false;
        if (value != null && value.containsKey(key)) {
            hasKey = true;
        }
        if (!hasKey) {
            return defaultValue;
        }
        Map<String, String> current = this.configSubject.getValue();
        Intrinsics.checkNotNull(current);
        // A key is missing when no map has been published yet or the map lacks it. Otherwise only
        // a case-insensitive "true" gives true, so "1" or a null value give false.
        return Boolean.parseBoolean(current.get(key));
    }

    /** Some account is signed in: one of the app's services holds a registered user. */
    public final boolean isUserSignedIn() {
        for (Service service : app.di.AppComponent4.getInstance().getServiceManager().getAllServices()) {
            if (service.isRegisteredUser()) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint({"CheckResult"})
    public final void loadFromRemoteBackend(Service service) {
        // A null service does nothing.
        if (service == null) {
            return;
        }
        ImageUrlProvider imageUrlProvider = ImageUrlProvider.instance;
        Intrinsics.checkNotNullParameter(service, "service");
        // The fetch and the file write in doOnSuccess both run on io threads. Only the final step
        // moves to the main thread, so configSubject and loaded are updated there.
        Single.fromCallable(new DataFetcher(service, 6)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).doOnSuccess(new ConfigCallback(this, 3)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.BiConsumer) new ConfigCallback(this, 4));
    }
}

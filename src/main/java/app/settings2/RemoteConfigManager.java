package app.settings2;

import am.k_2;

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

import nl.i_2;

import wl.j_2;

public final class RemoteConfigManager {
    public final Context context;
    public final km.a_2<Map<String, String>> configSubject;
    public boolean loaded;
    public String tag;

    public RemoteConfigManager(Context context, SearchViewModel serviceRepository) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceRepository, "serviceManager");
        this.context = context;
        this.tag = RemoteConfigManager.class.getSimpleName();
        this.configSubject = new km.a_2<>();
        RequestTask requestTask = new RequestTask(this);
        new k_2<>(requestTask, 1).C(io.reactivex.schedulers.Schedulers.io()).s(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).y(new ConfigCallback(this, 2));
        if (serviceRepository.getDefaultService() == null) {
            // Wait for a service event before loading the remote config
            i_2 serviceEvents = EventBus.instance.observe(ServicePair.class);
            new j_2<>(serviceEvents, new ConfigCallback(this, 0)).n(new ConfigCallback(this, 1));
        } else {
            loadFromRemoteBackend(serviceRepository.getDefaultService());
        }
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Map<String, String> value = this.configSubject.t();
        boolean hasKey = false;
        if (value != null && value.containsKey(key)) {
            hasKey = true;
        }
        if (!hasKey) {
            return defaultValue;
        }
        Map<String, String> current = this.configSubject.t();
        Intrinsics.checkNotNull(current);
        return Boolean.parseBoolean(current.get(key));
    }

    @SuppressLint({"CheckResult"})
    public final void loadFromRemoteBackend(Service service) {
        if (service == null) {
            return;
        }
        ImageUrlProvider imageUrlProvider = ImageUrlProvider.instance;
        Intrinsics.checkNotNullParameter(service, "service");
        new k_2<>(new DataFetcher(service, 6), 1).C(io.reactivex.schedulers.Schedulers.io()).s(io.reactivex.schedulers.Schedulers.io()).l(new ConfigCallback(this, 3)).s(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).y(new ConfigCallback(this, 4));
    }
}

package app.settings2;

import am.k_2;

import an.h_2;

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
        h_2.e(context, "context");
        h_2.e(serviceRepository, "serviceManager");
        this.context = context;
        this.tag = RemoteConfigManager.class.getSimpleName();
        this.configSubject = new km.a_2<>();
        RequestTask requestTask = new RequestTask(this);
        new k_2<>(requestTask, 1).C(jm.a_2.c).s(ol.a_2.a()).y(new ConfigCallback(this, 2));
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
        h_2.c(current);
        return Boolean.parseBoolean(current.get(key));
    }

    @SuppressLint({"CheckResult"})
    public final void loadFromRemoteBackend(Service service) {
        if (service == null) {
            return;
        }
        ImageUrlProvider imageUrlProvider = ImageUrlProvider.instance;
        h_2.e(service, "service");
        new k_2<>(new DataFetcher(service, 6), 1).C(jm.a_2.c).s(jm.a_2.c).l(new ConfigCallback(this, 3)).s(ol.a_2.a()).y(new ConfigCallback(this, 4));
    }
}

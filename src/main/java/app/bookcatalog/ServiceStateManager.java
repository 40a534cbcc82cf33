package app.bookcatalog;

import android.content.Context;

import api.SubscriptionRequests;

import an.Intrinsics;
import app.common.LocalizationInfo;
import app.common.Result;
import app.common.SearchViewModel;
import app.events2.ServiceHolder;
import app.events2.ServicePair;
import app.events2.ServiceFlag;
import app.events2.UserSubscriptionLoadedEvent;
import app.resources.ScreenUtils;
import bus.EventBus;
import com.evsanor.pressreader.android.core.Service;
import pl.CompositeDisposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Manages per-service subscription status
 */
public final class ServiceStateManager {
    public final SearchViewModel serviceManager;
    public final Map<Service, km.a_2<Result<LocalizationInfo>>> subjects;
    public final Context context;
    public final CompositeDisposable disposables;

    /**
     * Each bus subscription is added to disposables, so all of them can be released together with
     * any running fetches.
     */
    public ServiceStateManager(Context context, SearchViewModel serviceManager) {
        Intrinsics.e(context, "context");
        Intrinsics.e(serviceManager, "serviceManager");
        this.subjects = new HashMap();
        this.context = context;
        this.serviceManager = serviceManager;
        this.disposables = new CompositeDisposable();

        this.disposables.b(
            EventBus.instance.ofType(ServicePair.class)
                        .k(ol.a_2.a())
                        .n(new ServiceEventListener(this, 0)));
        this.disposables.b(
            EventBus.instance.ofType(ServiceFlag.class)
                        .k(ol.a_2.a())
                        .n(new ServiceEventListener(this, 1)));
        this.disposables.b(
            EventBus.instance.ofType(UserSubscriptionLoadedEvent.class)
                        .k(ol.a_2.a())
                        .n(new ServiceEventListener(this, 2)));
        this.disposables.b(
            EventBus.instance.ofType(ServiceHolder.class)
                        .k(ol.a_2.a())
                        .n(new ServiceEventListener(this, 3)));
    }

    /**
     * A subject is kept only if its service is still in the repository list. Matching uses
     * contains, so Service equality decides. An empty list clears every subject.
     */
    public final void removeStaleSubjects() {
        List<Service> allServices = this.serviceManager.getAllServices();
        for (Iterator it = this.subjects.entrySet().iterator(); it.hasNext(); ) {
            if (!allServices.contains(((Map.Entry) it.next()).getKey())) {
                it.remove();
            }
        }
    }

    public final km.a_2<Result<LocalizationInfo>> subscribeToService(Service service) {
        Intrinsics.e(service, "service");
        km.a_2 orCreateSubject = getOrCreateSubject(service);
        // Subjects are always created holding Idle, so a current value exists here and the
        // non-null assertion holds.
        Object currentValue = orCreateSubject.t();
        Intrinsics.c(currentValue);
        if (ScreenUtils.needsLoad((Result) currentValue)) {
            // The subject is marked before the fetch starts. A repeated call during the fetch then
            // tests this new value instead of the old one.
            Result.Success success = new Result.Success(null, false, 3);
            orCreateSubject.b(success);
            this.disposables.b(
                SubscriptionRequests.fetchSubscriptionsList(service)
                                    .s(ol.a_2.a())
                                    .A(new ServiceLoadCallback(this, service, orCreateSubject, 0),
                                       new ServiceLoadCallback(this, service, orCreateSubject, 1)));
        }
        return orCreateSubject;
    }

    /**
     * The first call seeds a subject with Idle and stores it. Later calls return the same
     * instance, so every observer shares one stream per service.
     */
    public final km.a_2<Result<LocalizationInfo>> getOrCreateSubject(Service service) {
        Intrinsics.e(service, "service");
        km.a_2 findSubject = findSubject(service);
        if (findSubject == null) {
            findSubject = km.a_2.s(new Result.Idle());
            this.subjects.put(service, findSubject);
        }
        return findSubject;
    }

    /**
     * A null or unknown service returns null and never creates a subject, unlike
     * getOrCreateSubject.
     */
    public final Result<LocalizationInfo> getCurrentValue(Service service) {
        if (service == null) {
            return null;
        }
        km.a_2 findSubject = findSubject(service);
        if (findSubject == null) return null;
        return (Result<LocalizationInfo>) findSubject.t();
    }

    public final km.a_2<Result<LocalizationInfo>> findSubject(Service service) {
        Intrinsics.e(service, "service");
        return this.subjects.get(service);
    }
}

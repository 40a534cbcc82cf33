/*
 * Keeps one BehaviorSubject of Result<LocalizationInfo> per Service so callers can observe each
 * service's subscription status. The constructor subscribes to four event classes on the shared
 * EventBus, each observed on the Android main thread by a ServiceEventListener, and fetches
 * started by subscribeToService also deliver on the main thread to ServiceLoadCallback, so those
 * paths reach the HashMap from one thread. Subjects start at Idle and are created on demand;
 * removeStaleSubjects drops those whose service is no longer in the SearchViewModel's list.
 */
package app.bookcatalog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import android.content.Context;

import api.SubscriptionRequests;

import kotlin.jvm.internal.Intrinsics;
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
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Manages per-service subscription status
 */
public final class ServiceStateManager {
    public final SearchViewModel serviceManager;
    /**
     * Keys depend on Service equality and hashing; once a service's entry is removed, fetch
     * callbacks for it stop updating anything because they check membership first.
     */
    public final Map<Service, BehaviorSubject<Result<LocalizationInfo>>> subjects;
    public final Context context;
    /**
     * Holds the four bus subscriptions and one entry for each fetch that subscribeToService
     * starts.
     */
    public final CompositeDisposable disposables;

    public ServiceStateManager(Context context, SearchViewModel serviceManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        this.subjects = new HashMap();
        this.context = context;
        this.serviceManager = serviceManager;
        this.disposables = new CompositeDisposable();

        this.disposables.add(
            EventBus.instance.ofType(ServicePair.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServiceEventListener(this, 0)));
        this.disposables.add(
            EventBus.instance.ofType(ServiceFlag.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServiceEventListener(this, 1)));
        this.disposables.add(
            EventBus.instance.ofType(UserSubscriptionLoadedEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServiceEventListener(this, 2)));
        this.disposables.add(
            EventBus.instance.ofType(ServiceHolder.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServiceEventListener(this, 3)));
    }

    public final void removeStaleSubjects() {
        List<Service> allServices = this.serviceManager.getAllServices();
        // Removal goes through the iterator so the map can shrink during the loop without
        // ConcurrentModificationException. Example: subjects for A and B with getAllServices
        // returning [A] leaves only A.
        for (Iterator it = this.subjects.entrySet().iterator(); it.hasNext(); ) {
            if (!allServices.contains(((Map.Entry) it.next()).getKey())) {
                it.remove();
            }
        }
    }

    public final BehaviorSubject<Result<LocalizationInfo>> subscribeToService(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        BehaviorSubject orCreateSubject = getOrCreateSubject(service);
        Object currentValue = orCreateSubject.getValue();
        Intrinsics.checkNotNull(currentValue);
        // The value cannot be null because new subjects start at Idle. A fetch starts only when
        // needsLoad accepts the current value; otherwise the existing subject is returned
        // unchanged and no request is made.
        if (ScreenUtils.needsLoad((Result) currentValue)) {
            // Pushed before the request is made, replacing the current value while the fetch is in
            // flight.
            Result.Success success = new Result.Success(null, false);
            orCreateSubject.onNext(success);
            this.disposables.add(
                SubscriptionRequests.fetchSubscriptionsList(service)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ServiceLoadCallback(this, service, orCreateSubject, 0),
                                       new ServiceLoadCallback(this, service, orCreateSubject, 1)));
        }
        return orCreateSubject;
    }

    public final BehaviorSubject<Result<LocalizationInfo>> getOrCreateSubject(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        BehaviorSubject findSubject = findSubject(service);
        if (findSubject == null) {
            findSubject = BehaviorSubject.createDefault(new Result.Idle());
            this.subjects.put(service, findSubject);
        }
        return findSubject;
    }

    /**
     * Unlike getOrCreateSubject this never creates a subject: a null or unknown service yields
     * null.
     */
    public final Result<LocalizationInfo> getCurrentValue(Service service) {
        if (service == null) {
            return null;
        }
        BehaviorSubject findSubject = findSubject(service);
        if (findSubject == null) return null;
        return (Result<LocalizationInfo>) findSubject.getValue();
    }

    public final BehaviorSubject<Result<LocalizationInfo>> findSubject(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        return this.subjects.get(service);
    }
}

/*
 * Keeps the list of services currently reachable and answers questions about it for the rest of
 * the app. Checks run as ReachabilityCheckTask on a private single-thread executor, so they run
 * one at a time. They are queued at construction, on connectivity changes while someone observes,
 * on service events, and when a read finds stale or unknown entries. reachableServices is shared
 * with those tasks and the event handlers. Observers get snapshots of it through stateCache on the
 * main thread.
 */
package app.common;

import com.evsanor.pressreader.android.core.Service;

import api.ConnectivityChecker;
import bus.EventBus;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import app.di.AppComponent4;
import app.events2.ServiceFlag;
import app.events2.ServicePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ReachabilityManager {
    /**
     * Guarded by its own monitor; the check task, the event handlers and this class all
     * synchronize on it.
     */
    public final List<Service> reachableServices = new ArrayList<>();
    public final ConnectivityChecker availabilityChecker;
    public final SearchViewModel serviceSource;
    /**
     * Epoch milliseconds of the last general probe and of the last check run; a zero run time
     * makes the next run seed the list.
     */
    public long lastRefreshTime;
    public long lastRunTime;
    /**
     * Result of the last probe made without a particular service; isOnline falls back to it when
     * no services are known.
     */
    public boolean reachable;
    /**
     * A PublishSubject keeps no last value, so a new observer gets only the lists emitted after it
     * subscribed.
     */
    public final io.reactivex.subjects.PublishSubject<List<Service>> stateCache;
    public final TaskExecutor taskExecutor;
    public final io.reactivex.disposables.Disposable loadSubscription;
    public final io.reactivex.disposables.Disposable changeSubscription;
    public final io.reactivex.disposables.Disposable connectivitySubscription;

    public ReachabilityManager(ConnectivityChecker checker, SearchViewModel serviceSource) {
        this.availabilityChecker = checker;
        this.serviceSource = serviceSource;
        io.reactivex.subjects.PublishSubject<List<Service>> subject = io.reactivex.subjects.PublishSubject.create();
        this.stateCache = subject;
        // One core thread and one maximum thread: checks run one at a time, with up to 128 waiting
        // in the queue.
        this.taskExecutor = new TaskExecutor("ServiceReachability", 1, 1);
        // Connectivity changes, service pairs and enabled service flags each feed a
        // ServiceEventHandler of the matching kind; the last two are handled on the computation
        // scheduler.
        this.loadSubscription = NetworkUtils.subscribeConnectivity(new ServiceEventHandler(this, 0));
        io.reactivex.Observable<ServicePair> servicePairs = EventBus.instance.observe(ServicePair.class);
        Scheduler io = Schedulers.computation();
        this.changeSubscription = servicePairs.observeOn(io).subscribe(new ServiceEventHandler(this, 1));
        this.connectivitySubscription = EventBus.instance.observe(ServiceFlag.class).filter(flag -> flag.enabled).observeOn(io).subscribe(new ServiceEventHandler(this, 2));
        this.scheduleCheck();
    }

    /**
     * Disabled services are never grouped, so they are never probed or counted as reachable.
     */
    public final void addToGroup(Map<String, List<Service>> listMap, String key, Service s) {
        if (s.enabled) {
            if (!listMap.containsKey(key))
                listMap.put(key, new LinkedList<>());

            (listMap.get(key)).add(s);
        }
    }

    /**
     * Queues a check only if the last run was more than five minutes ago, in either direction.
     */
    public void refreshIfStale() {
        if (Math.abs(System.currentTimeMillis() - this.lastRunTime) > 300000L) {
            this.scheduleCheck();
        }

    }

    /**
     * Probes only the first service of each group with the given timeout, and on success adds the
     * whole group, which shares one server URL. Without force, a group whose first service's
     * expiryTime lies within five minutes of now is added without a probe. For example, expiryTime
     * = now + 120000 gives 120000 ≤ 300000, so the group is added.
     */
    public final void collectReachable(int timeout, List<Service> reachable, Map<String, List<Service>> groups, boolean force) {
        Iterator<List<Service>> iterator = groups.values().iterator();

        while (true) {
            while (iterator.hasNext()) {
                List<Service> group = iterator.next();
                Service s = group.get(0);
                if (force) {
                    if (this.availabilityChecker.isReachable(s, timeout)) {
                        reachable.addAll(group);
                    }
                } else if (Math.abs(s.expiryTime - System.currentTimeMillis()) <= 300000L ||
                        this.availabilityChecker.isReachable(s, timeout)) {
                    reachable.addAll(group);
                }
            }

            return;
        }
    }

    /**
     * Queues a forced check: every group is probed regardless of expiry times, and the general
     * flag is probed again.
     */
    public void forceRefresh() {
        this.lastRefreshTime = 0L;
        if (AppComponent4.getInstance() != null) {
            this.taskExecutor.execute(new ReachabilityCheckTask(this, "ServiceReachable", true));
        }
    }

    public List<Service> getServices() {
        return this.filterServices(false, false);
    }

    /** Every known service (getServices). */
    public List<Service> getAll() {
        return getServices();
    }

    public List<Service> getServices(boolean offlineOnly) {
        return this.filterServices(offlineOnly, false);
    }

    /**
     * Returns a copy of the reachable list, minus services that serviceSource no longer knows.
     * Finding such entries queues a check if the last run is stale. With forceRefreshIfEmpty and
     * an empty shared list, a check is queued at once instead.
     */
    public List<Service> filterServices(boolean offlineOnly, boolean forceRefreshIfEmpty) {
        boolean hasOffline = false;
        boolean containsNonCreated = false;

        ArrayList<Service> reachable;
        synchronized (this.reachableServices) {
            reachable = new ArrayList<>(this.reachableServices);
        }

        List<Service> serviceSource = this.serviceSource.getAllServices();
        int i = 0;
        while (i < reachable.size()) {
            Service pickedService = reachable.get(i);
            if (!serviceSource.contains(pickedService)) {
                reachable.remove(i);
                containsNonCreated = true;
            } else {
                hasOffline |= pickedService.getOffline();
                ++i;
            }
        }

        if (forceRefreshIfEmpty && this.reachableServices.isEmpty()) {
            this.scheduleCheck();
        } else if (containsNonCreated) {
            this.refreshIfStale();
        }

        // The offline filter applies only when at least one offline service is reachable: [online
        // A, offline B] becomes [B], but [online A] is returned whole.
        if (offlineOnly && hasOffline && !reachable.isEmpty()) {
            i = 0;
            while (i < reachable.size()) {
                Service service = reachable.get(i);
                if (!service.getOffline())
                    reachable.remove(i);
                else {
                    ++i;
                }
            }
        }

        return reachable;
    }

    /**
     * Picks, in this order: the first reachable offline service when a local service is active;
     * otherwise the default service, then the newest, if reachable; otherwise the first reachable
     * one. With none reachable, it returns the default or, when that is null, the newest,
     * unchecked.
     */
    public Service pickBestService(Service originalService) {
        List<Service> services = getServices(true);
        if (this.hasActiveLocalService())
            for (Service s : services)
                if (s.getOffline())
                    return s;

        Service defaultService = this.serviceSource.getDefaultService();
        Service newestService = this.serviceSource.findNewest();

        if (!services.isEmpty()) {
            if (services.contains(defaultService))
                return defaultService;

            if (services.contains(newestService))
                return newestService;

            return services.get(0);
        }

        return defaultService != null ? defaultService : newestService;
    }

    /**
     * True as soon as one known service is both offline and in the reachable list; false when no
     * services are known.
     */
    public boolean hasActiveLocalService() {
        List<Service> services = this.serviceSource.getAllServices();
        Iterator<Service> iterator = services.iterator();

        Service s;
        do {
            if (!iterator.hasNext())
                return false;

            s = iterator.next();
        } while (!s.getOffline() || !this.isReachable(s));

        return true;
    }

    /** A reachable local (offline) service is active (the same as hasActiveLocalService). */
    public boolean isActive() {
        return hasActiveLocalService();
    }

    /**
     * A reachable local (offline) service serves next to the reader's online account: then only
     * the local accounts can be picked, and no account can be added.
     */
    public boolean isMultiAccount() {
        return hasActiveLocalService();
    }

    /** The build offers accounts (signing in) at all. */
    public boolean isAccountSupported() {
        return !AppComponent4.getInstance().getAppSettings().accountSettings.authorizationDisabled;
    }

    /** The accounts the reader can use now (the reachable services). */
    public List<Service> getAccounts() {
        return getServices();
    }

    /** Offline mode: a reachable local (offline) service serves the reader, so online calls are skipped. */
    public boolean isOfflineMode() {
        return hasActiveLocalService();
    }

    /** Page links lead to the web, which offline mode keeps out of reach. */
    public boolean isLinksDisabled() {
        return isOfflineMode();
    }

    /** Listening streams the article's audio from the server, which offline mode keeps out of reach. */
    public boolean isListenDisabled() {
        return isOfflineMode();
    }

    /** Article trackers' profiles come from the default online service: loaded only while it is within reach. */
    public boolean isTrackingEnabled() {
        return isOnlineAvailable();
    }

    public boolean isOnlineAvailable() {
        return NetworkUtils.isConnected()
                && !this.getServices().isEmpty()
                && !this.hasActiveLocalService()
                && this.serviceSource.getDefaultService() != null
                && this.serviceSource.getDefaultService().enabled;
    }

    public boolean isReachable(Service service) {
        synchronized (this.reachableServices) {
            return !this.reachableServices.isEmpty() && this.reachableServices.contains(service);
        }
    }

    /**
     * The first observer, detected with hasObservers under the stateCache lock, triggers a
     * staleness check so it soon receives a list. With no error handler, an error on the stream is
     * reported as unhandled through RxJava.
     */
    public io.reactivex.disposables.Disposable observeServices(ServiceListListener listener) {
        synchronized (this.stateCache) {
            if (!this.stateCache.hasObservers()) {
                this.refreshIfStale();
            }

            return this.stateCache.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(listener, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        }
    }

    /**
     * Emits a copy of the list taken under its lock; subscribers do not see later changes to it.
     */
    public final void notifyChanged() {
        // onNext runs outside the list lock, so subscribers cannot hold up the check task. Any
        // exception thrown while emitting is printed and swallowed.
        try {
            List<Service> snapshot;
            synchronized (this.reachableServices) {
                snapshot = new ArrayList<>(this.reachableServices);
            }
            this.stateCache.onNext(snapshot);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Library items open through their online screens (issue, document, book details) only while
     * online; otherwise their downloaded copy is opened.
     */
    public boolean isReaderEnabled() {
        return isOnline();
    }

    /**
     * Online when connected and any reachable service is not offline. Otherwise, if services are
     * known, the answer is whether the default service is reachable; if none are known, it is the
     * last general probe result.
     */
    public boolean isOnline() {
        if (!NetworkUtils.isConnected()) {
            return false;
        } else {
            List<Service> services = this.getServices();
            Iterator<Service> iterator = services.iterator();

            Service s;
            do {
                if (!iterator.hasNext()) {
                    return !this.serviceSource.getAllServices().isEmpty() ? this.isReachable(this.serviceSource.getDefaultService()) : this.reachable;
                }

                s = iterator.next();
            } while (s.getOffline());

            return true;
        }
    }

    /**
     * Mutates and returns the given list. serviceToPin is appended if missing, then the stable
     * sort puts unreachable services first and reachable ones last, each keeping their order, and
     * a reachable pin moves to the front. Example: [A reachable, B unreachable] becomes [B, A];
     * pinning reachable A then gives [A, B].
     */
    public List<Service> sortServices(List<Service> services, Service serviceToPin) {
        final List<Service> reachable = this.getServices();

        if (serviceToPin != null && !services.contains(serviceToPin)) {
            services.add(serviceToPin);
        }

        Collections.sort(services, new Comparator<Service>() {
            @Override
            public int compare(Service first, Service second) {
                boolean firstReachable = reachable.contains(first);
                boolean secondReachable = reachable.contains(second);
                return firstReachable == secondReachable ? 0 : (firstReachable ? 1 : -1);
            }
        });
        if (serviceToPin != null && reachable.contains(serviceToPin)) {
            services.remove(serviceToPin);
            services.add(0, serviceToPin);
        }

        return services;
    }

    /**
     * Nothing is queued while AppComponent4.getInstance() returns null; forceRefresh uses the same
     * guard.
     */
    public final void scheduleCheck() {
        if (AppComponent4.getInstance() != null) {
            this.taskExecutor.execute(new ReachabilityCheckTask(this, "ServiceReachable", false));
        }
    }

    /** Same as observeServices: the listener gets the reachable services on every change. */
    public io.reactivex.disposables.Disposable observe(ServiceListListener listener) {
        return observeServices(listener);
    }

    /** Checks the services' reachability again now (forceRefresh). */
    public void refresh() {
        forceRefresh();
    }

    /** Whether the (offline, local network) service answered the last reachability check. */
    public boolean isAvailableOffline(Service service) {
        return isReachable(service);
    }

    public interface ServiceListListener extends io.reactivex.functions.Consumer<List<Service>> {
    }
}

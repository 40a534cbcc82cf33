/*
 * Runs one reachability pass on the manager's executor. It groups the enabled services by server
 * URL, probes one service per group, and stores the reachable list in the manager, notifying
 * observers when the list changed. Offline services are tried first, then online ones, then
 * opted-out offline ones, stopping at the first category that has any reachable group. Afterwards,
 * reachable offline services without a token get one fetched and saved, and the manager's general
 * reachable flag is refreshed at most once per five minutes unless forced.
 */
package app.common;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.BaseUrlService;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import app.dispatch.Logger;
import app.storage.ServiceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.storage.ServiceStore;

public class ReachabilityCheckTask extends TaskExecutor.Task {
    public final ReachabilityManager manager;
    public final boolean forceRefresh;

    public ReachabilityCheckTask(ReachabilityManager manager, String name, boolean forceRefresh) {
        super(name);
        this.manager = manager;
        this.forceRefresh = forceRefresh;
    }

    /**
     * With forceYes false, it returns early if the last refresh was within 300000 ms (five
     * minutes) in either direction. Otherwise it stamps the time first, then probes with no
     * particular service and a 10000 ms timeout, or sets the flag to false when offline.
     */
    public final void refreshIfStale(boolean forceYes) {
        if (!forceYes) {
            long diff = Math.abs(System.currentTimeMillis() - this.manager.lastRefreshTime);
            long limit = 300000L;
            if (diff <= limit)
                return;
        }

        this.manager.lastRefreshTime = System.currentTimeMillis();

        if (NetworkUtils.isConnected()) {
            ReachabilityManager reachabilityManager = this.manager;
            reachabilityManager.reachable = reachabilityManager.availabilityChecker.isReachable((Service) null, 10_000);
        } else {
            this.manager.reachable = false;
        }
    }


    @Override
    public void run() {
        int groupSizes = 0;
        // On the first run the shared list is seeded with every service, so the old sum covers all
        // of them and a first result that differs gets published.
        if (this.manager.lastRunTime == 0L) {
            synchronized (this.manager.reachableServices) {
                this.manager.reachableServices.addAll(this.manager.serviceSource.getAllServices());
            }
        }

        this.manager.lastRunTime = System.currentTimeMillis();
        long oldSum;
        synchronized (this.manager.reachableServices) {
            oldSum = SearchViewModel.sumOfIds(this.manager.reachableServices);
        }

        boolean force = this.forceRefresh;
        if (force)
            this.manager.lastRefreshTime = 0L;

        ReachabilityManager mgr = this.manager;
        List<Service> allServices = mgr.serviceSource.getAllServices();

        List<Service> reachableServices = new ArrayList<>();

        /* Services grouped by server URL */
        Map<String, List<Service>> type0 = new HashMap<>();
        Map<String, List<Service>> type1 = new HashMap<>();
        Map<String, List<Service>> type2 = new HashMap<>();

        // When disconnected, nothing is probed and the new list stays empty.
        if (NetworkUtils.isConnected()) {
            /* Group services by kind and server URL */
            for (Service s : allServices) {
                String serverURL = HttpRequestHelper.resolveServerUrl(s);
                if (!s.getOffline()) {
                    mgr.addToGroup(type2, serverURL, s);
                    continue;
                }

                if (s.getOptOut()) {
                    mgr.addToGroup(type1, serverURL, s);
                    continue;
                }

                mgr.addToGroup(type0, serverURL, s);
            }

            int conn_timeout = 3000;

            mgr.collectReachable(conn_timeout, reachableServices, type0, force);

            if (reachableServices.isEmpty())
                mgr.collectReachable(conn_timeout, reachableServices, type2, force);

            if (reachableServices.isEmpty())
                mgr.collectReachable(conn_timeout, reachableServices, type1, force);
        }

        long newSum = SearchViewModel.sumOfIds(reachableServices);

        Logger.log("ServiceReachability", "reachable: " + reachableServices);
        // The lists are compared only through sumOfIds, so two lists with equal sums count as
        // unchanged and are not stored.
        if (oldSum != newSum) {
            synchronized (this.manager.reachableServices) {
                this.manager.reachableServices.clear();
                this.manager.reachableServices.addAll(reachableServices);
            }

            this.manager.notifyChanged();
            Logger.log("ServiceReachability", "reachable notifyChanged");
            // After a change the general flag is refreshed at once, so the refreshIfStale(false)
            // at the end finds the fresh stamp and skips.
            this.refreshIfStale(true);
        }

        int count = reachableServices.size();

        while (true) {
            if (groupSizes >= count) {
                this.refreshIfStale(false);
                return;
            }

            Service s = reachableServices.get(groupSizes);
            // Failures fetching or saving the token are ignored and the loop moves on to the next
            // service.
            if (s.getOffline() && TextUtils.isEmpty(s.token)) {
                try {
                    s.token = BaseUrlService.getBaseUrl(s);
                    ServiceStore.save(s);
                } catch (Throwable e) {
                }
            }

            ++groupSizes;
        }
    }
}

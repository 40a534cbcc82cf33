/*
 * One consumer serves the three event streams the reachability manager subscribes to, selected by
 * kind. Kind 0 handles connectivity changes, 1 service pairs, and any other value service flags.
 * Each updates the manager's shared list under its lock when needed, notifies observers only on a
 * real change, and queues a check.
 */
package app.common;

import com.evsanor.pressreader.android.core.Service;

import app.events2.ServiceFlag;
import app.events2.ServicePair;

import java.util.Objects;

public final class ServiceEventHandler implements io.reactivex.functions.Consumer {
    public final ReachabilityManager manager;
    public final int kind;

    public ServiceEventHandler(ReachabilityManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        ReachabilityManager manager = this.manager;
        boolean found = false;

        if (kind == 0) {
            Boolean isConnected = (Boolean) obj;
            // Only recheck while someone is observing the reachable services
            if (manager.stateCache.hasObservers()) {
                found = true;
            }
            if (found) {
                manager.scheduleCheck();
            }
            return;
        }

        if (kind == 1) {
            ServicePair pair = (ServicePair) obj;
            ReachabilityManager reachabilityManager = manager;
            Objects.requireNonNull(reachabilityManager);
            Service service = pair.first;
            // The pair's first service is marked reachable at once, before any probe, and a
            // service already listed causes no notification.
            if (service != null) {
                synchronized (reachabilityManager.reachableServices) {
                    if (!reachabilityManager.reachableServices.contains(service)) {
                        reachabilityManager.reachableServices.add(service);
                        found = true;
                    }
                }
                if (found) {
                    reachabilityManager.notifyChanged();
                }
            }
            // The check is queued even when the pair has no first service.
            reachabilityManager.scheduleCheck();
            return;
        }

        ServiceFlag flag = (ServiceFlag) obj;
        ReachabilityManager reachabilityManager = manager;
        Objects.requireNonNull(reachabilityManager);
        Service service = flag.service;
        if (service != null) {
            boolean removed;
            synchronized (reachabilityManager.reachableServices) {
                // remove drops one matching entry, and observers hear of it only when one was
                // present.
                removed = reachabilityManager.reachableServices.remove(service);
            }
            if (removed) {
                reachabilityManager.notifyChanged();
            }
            reachabilityManager.scheduleCheck();
        }
    }
}

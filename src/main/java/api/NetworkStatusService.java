package api;

import app.common.ReachabilityManager;

/**
 * Network state for the reporting services, read from the services' reachability.
 */
public final class NetworkStatusService {
    public final ReachabilityManager reachabilityManager;

    public NetworkStatusService(ReachabilityManager reachabilityManager) {
        this.reachabilityManager = reachabilityManager;
    }
}

package mirovik;

import app.common.ReachabilityManager;
import app.settings2.AppConfig;
import app.settings2.AppSettings;

/**
 * The sponsored-access (mirovik) service as the graph's service factory builds it: the services'
 * reachability, the sponsored-access settings, the app configuration and the location source it
 * works from. The app's own hotspot handling is garsanor.AppSettings (built by
 * MirovikManagerFactory); this one only keeps what it is given.
 */
public final class MirovikService {
    public final ReachabilityManager reachabilityManager;
    public final AppSettings settings;
    public final AppConfig appConfig;
    public final LocationProvider locationProvider;

    public MirovikService(ReachabilityManager reachabilityManager, AppSettings settings, AppConfig appConfig,
                          LocationProvider locationProvider) {
        this.reachabilityManager = reachabilityManager;
        this.settings = settings;
        this.appConfig = appConfig;
        this.locationProvider = locationProvider;
    }
}

package app.tracking;

import app.analytics.TrackerBroadcaster;
import app.settings2.AppConfig;
import app.settings2.AppSettings;

/** Holds what tracking is set up from: the configuration, the settings and the trackers' broadcaster. */
public final class TrackingManager {
    public final AppConfig appConfig;
    public final AppSettings appSettings;
    public final TrackerBroadcaster trackers;

    public TrackingManager(AppConfig appConfig, AppSettings appSettings, TrackerBroadcaster trackers) {
        this.appConfig = appConfig;
        this.appSettings = appSettings;
        this.trackers = trackers;
    }
}

// Stand-in for the event-tracking SDK's client (an outside analytics service): only the members the
// app calls. It keeps its settings and whether it was started; it collects and sends nothing.
package app.tracking;

import android.content.Context;

public class TrackingClient {
    public static TrackingClient instance;

    public final Context context;
    public final String token;
    public String accountId;
    public String profileId;
    public boolean configured;
    public boolean started;
    public boolean activityMetricsPeriodicReportingEnabled;
    public boolean lifecycleMetricsTrackingEnabled;

    public TrackingClient(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public static TrackingClient getInstance() {
        return instance;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void applyConfiguration() {
        configured = true;
    }

    public void start() {
        started = true;
    }
}

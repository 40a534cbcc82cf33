// Stand-in for the event-tracking SDK's activity tracker (an outside analytics service): only the members the app calls; it has no host.
package app.lifecycle;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {
    public static class Host {
        public Application application;
        public final List<LifecycleCallbacks> callbacks = new ArrayList<>();
    }

    /** The application host the tracker watches; null until the SDK is given one. */
    public Host host;
}

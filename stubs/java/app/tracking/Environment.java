// Stand-in for the event-tracking SDK's environment (an outside analytics service): only the members the app calls.
package app.tracking;

import app.lifecycle.ActivityTracker;

public class Environment {
    private static final Environment CURRENT = new Environment();

    public final ActivityTracker lifecycle = new ActivityTracker();

    public static Environment current() {
        return CURRENT;
    }
}

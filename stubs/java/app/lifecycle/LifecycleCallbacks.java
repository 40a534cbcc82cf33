// Stand-in for the event-tracking SDK's activity lifecycle callbacks (an outside analytics service): reports activity starts and stops as events.
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final ActivityTracker.Host host;
    public final ListenerAdapter adapter;

    public LifecycleCallbacks(ActivityTracker.Host host, ListenerAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        adapter.onEvent("activity_started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        adapter.onEvent("activity_stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

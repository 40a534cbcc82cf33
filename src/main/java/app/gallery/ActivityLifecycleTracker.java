package app.gallery;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by an IdleTimeoutActivity when it is created: while that activity is in front its
 * class is the one in IdleTimeoutActivity.lastClass, and the callbacks unregister themselves once
 * the activity is destroyed.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;

    public ActivityLifecycleTracker(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        if (resumed == activity) {
            IdleTimeoutActivity.lastClass = resumed.getClass();
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
            destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

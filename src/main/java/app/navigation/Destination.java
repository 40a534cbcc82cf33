package app.navigation;

import android.app.Activity;

import com.bluelinelabs.conductor.Router;

/**
 * A screen stack to open a screen on: that of the activity a reader view or dialog belongs to.
 * build() gives its main router (null when the activity hosts none).
 */
public final class Destination {
    public final Activity activity;

    public Destination(Activity activity) {
        this.activity = activity;
    }

    public Router build() {
        return activity == null ? null : BaseNavigator.getRouter(activity);
    }
}

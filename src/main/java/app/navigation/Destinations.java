package app.navigation;

import android.content.Context;

import com.bluelinelabs.conductor.Router;

/** Where a screen opened from a view or dialog goes: the main router of the view's activity. */
public final class Destinations {

    private Destinations() {
    }

    /** Destinations by the activity their screens open in. */
    public static final class Factory {
        private Factory() {
        }

        public static Destination create(android.app.Activity activity) {
            return new Destination(activity);
        }
    }

    /** The main router of the context's activity (null outside a router-hosting activity). */
    public static Router fromContext(Context context) {
        return BaseNavigator.getRouter(context);
    }
}

package utils;

import com.bluelinelabs.conductor.Router;

import java.util.ArrayList;

/**
 * Router helpers of the home screen.
 */
public final class DateUtils2 {
    private DateUtils2() {
    }

    /** Takes every controller off the router (the dialogs shown above the screens close). */
    public static void clearBackstack(Router router) {
        router.setBackstack(new ArrayList<>(), null);
    }
}

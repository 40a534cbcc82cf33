package routing;

import com.bluelinelabs.conductor.Router;

import java.util.Collections;

/**
 * Router helpers.
 */
public final class RouterUtils {

    private RouterUtils() {
    }

    /** Closes every dialog the router shows by emptying its back stack. */
    public static void clearDialogs(Router dialogRouter) {
        dialogRouter.setBackstack(Collections.emptyList(), null);
    }
}

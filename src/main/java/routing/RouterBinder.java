package routing;

import com.bluelinelabs.conductor.Router;

import java.lang.ref.WeakReference;

/**
 * Keeps the router that the main activity shows its dialogs on (weakly, so a finished activity's
 * router is not held).
 */
public final class RouterBinder {
    private static WeakReference<Router> dialogRouter = new WeakReference<>(null);

    private RouterBinder() {
    }

    public static void bindRouter(Router router) {
        dialogRouter = new WeakReference<>(router);
    }
}

package app.navigation;

import android.content.Context;

import com.bluelinelabs.conductor.Router;

/**
 * The routers of the activity a context belongs to, for views that have no controller at hand.
 */
public final class RouterProvider {
    private RouterProvider() {
    }

    /** The main router screens are pushed on; null outside a router host. */
    public static Router getMainRouter(Context context) {
        return BaseNavigator.RouterLookup.findRouter(context);
    }

    /** The router above the main one (dialogs) when the host shows one, else the main router. */
    public static Router getRouter(Context context) {
        return BaseNavigator.RouterLookup.findDialogRouter(context);
    }
}

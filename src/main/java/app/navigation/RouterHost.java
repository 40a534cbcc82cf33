package app.navigation;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;

/**
 * Exposes a host's routers and forwards activity results to it.
 */
public interface RouterHost {
    /** The router of the screens shown above the main ones (dialogs); null when there is none. */
    Router getActiveRouter();
    Router getRouter();
    void dispatchActivityResult(int requestCode, int resultCode, Intent data);

    /** Whether the host's routers take screens now. */
    boolean isRouterEnabled();

    /** Whether the host shows its screens in tabs. */
    boolean isTabbed();

    /** The active router, under the name the controllers and the navigator read. */
    default Router getChildRouter() {
        return getActiveRouter();
    }
}

package app.util;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import java.util.ArrayList;

/** Router helpers of the screens that open content over their dialogs. */
public final class DialogRouterUtils {
    private DialogRouterUtils() {
    }

    /** Closes every controller shown on the (dialog) router. */
    public static void dismissAll(Router router) {
        if (router.getBackstackSize() > 0) {
            router.setBackstack(new ArrayList<RouterTransaction>(), null);
        }
    }
}

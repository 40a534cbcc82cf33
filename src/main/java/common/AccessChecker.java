package common;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import services.ServiceHolder;

/**
 * Whether opening a library issue has to go through the issue opener (which checks access and
 * offers sign-in or purchase) instead of opening it at once.
 */
public final class AccessChecker {

    private AccessChecker() {
    }

    /** True unless the current service has a registered user; with no service it is always true. */
    public static boolean requiresPrompt(Activity activity) {
        Service service = ServiceHolder.current();
        return service == null || !service.isRegisteredUser();
    }
}

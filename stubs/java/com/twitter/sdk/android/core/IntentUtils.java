// Stand-in for Twitter Kit's intent helper (com.twitter.sdk.android.core, not served by Maven Central): only the member the app calls.
package com.twitter.sdk.android.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class IntentUtils {
    private IntentUtils() {
    }

    /** Starts the activity; false when no activity takes the intent. */
    public static boolean safeStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

/*
 * Handles a sync push delivered as an Intent. It reads the extras, unwrapping a nested "aps"
 * bundle when one is present, and starts a MyLibrary sync when the background flag says so.
 */
package com.evsanor.pressreader.android.core.ixnotor.manager;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import app.di.AppComponent4;

import app.dispatch.Logger;

@Deprecated
public class DQSyncIntentService extends IntentService {

    private static final String TAG = "DQSyncIntentService";

    public DQSyncIntentService() {
        super("DQSyncIntentService");
        Logger.debug(TAG, "created");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Logger.debug(TAG, "onHandleIntent bundle: " + intent);
        // A null intent or one without extras leaves bundle null, and nothing happens.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        Object backgroundMode = null;
        if (bundle != null && bundle.containsKey("aps"))
            bundle = bundle.getBundle("aps");

        try {
            if (bundle != null && !bundle.isEmpty()) {
                // "content-available" is checked before "do-get-messages-only", so when both keys
                // are present only the first one counts.
                if (bundle.containsKey("content-available")) {
                    backgroundMode = bundle.get("content-available");
                } else if (bundle.containsKey("do-get-messages-only")) {
                    backgroundMode = bundle.get("do-get-messages-only");
                }
                if (backgroundMode != null) {
                    // The value is compared by its string form, so both the integer 1 and the
                    // string "1" start a sync.
                    if ("1".equals(backgroundMode.toString())) {
                        AppComponent4.getInstance().getMyLibrary().sync(true);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, and no retry is made.
            Logger.errorWithThrowable(TAG, e);
        }
    }
}

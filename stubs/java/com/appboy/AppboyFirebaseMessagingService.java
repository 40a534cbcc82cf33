// Stand-in for Braze's Firebase push handler (com.appboy.AppboyFirebaseMessagingService), part of
// an engagement service that is not rebuilt here: only the member the app calls. No message is
// taken as Braze's, so the app's own push handling always runs.
package com.appboy;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public final class AppboyFirebaseMessagingService {
    private AppboyFirebaseMessagingService() {
    }

    /** True when Braze displayed the message itself; this stand-in never does. */
    public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
        return false;
    }
}

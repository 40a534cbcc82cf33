// Stand-in for Google Analytics for Android (play-services-analytics), an analytics service that is
// not rebuilt here: only the members the app calls. Trackers keep their hits in memory and send
// nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}

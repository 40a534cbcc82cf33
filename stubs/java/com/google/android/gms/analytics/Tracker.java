// Stand-in for Google Analytics' Tracker (play-services-analytics): only the members the app calls.
// Values set on the tracker are merged into each hit, and hits are kept in memory, never sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final String trackingId;
    public final Map<String, String> values = new HashMap<>();
    public final List<Map<String, String>> sentHits = new ArrayList<>();
    public boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(values);
        hit.putAll(params);
        sentHits.add(hit);
    }
}

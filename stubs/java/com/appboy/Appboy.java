// Stand-in for the Braze (Appboy) marketing SDK, which no registry serves: only the members the app
// calls. It keeps the current user and the logged events in memory and sends nothing.
package com.appboy;

import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

import java.util.ArrayList;
import java.util.List;

public class Appboy {
    private static Appboy instance;

    private AppboyUser currentUser = new AppboyUser(null);
    private String pushToken;
    private String googleAdvertisingId;
    private boolean adTrackingLimited;
    public final List<String> loggedEvents = new ArrayList<>();

    /** A custom endpoint: endpoint's host takes the place of the SDK address's own (scheme and path kept). */
    public static android.net.Uri a(String endpoint, android.net.Uri appboyEndpoint) {
        return appboyEndpoint.buildUpon().encodedAuthority(endpoint).build();
    }

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    public void changeUser(String userId) {
        if (userId != null && !userId.equals(currentUser.getUserId())) {
            currentUser = new AppboyUser(userId);
        }
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
        loggedEvents.add(properties == null ? eventName : eventName + " " + properties.forJsonPut());
    }

    public void registerAppboyPushMessages(String token) {
        pushToken = token;
    }

    public String getRegisteredPushToken() {
        return pushToken;
    }

    public void setGoogleAdvertisingId(String advertisingId, boolean limitAdTracking) {
        googleAdvertisingId = advertisingId;
        adTrackingLimited = limitAdTracking;
    }

    /** SDK housekeeping the app triggers after start-up; the stand-in has none. */
    public static void l() {
    }

    /** SDK housekeeping the app triggers; the stand-in has none. */
    public static void e() {
    }

    /** Changes the user with the SDK's settings (the stand-in only changes the user). */
    public static void i(Appboy appboy, String userId, bo.app.s_2 settings) {
        appboy.changeUser(userId);
    }

    /** Logs the named custom event with its properties. */
    public static void B(Appboy appboy, String eventName, AppboyProperties properties) {
        appboy.logCustomEvent(eventName, properties);
    }

    /** Marks the content card with the id read or unread; the stand-in has no cards. */
    public static void s(Appboy appboy, String cardId, boolean read) {
    }
}

package com.twitter.sdk.android.core.internal;

import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.SessionManager;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central), the sign-in SDK: verifies the stored sessions now and then. The verify run itself is app.feed.UiUpdateTask's default case.
 */
public class SessionMonitor<T extends Session> {
    public final MonitorState monitorState = new MonitorState();
    public final SystemCurrentTimeProvider time = new SystemCurrentTimeProvider();
    public final SessionManager<T> sessionManager;
    public final TwitterSessionVerifier sessionVerifier;

    public SessionMonitor(SessionManager<T> sessionManager, TwitterSessionVerifier sessionVerifier) {
        this.sessionManager = sessionManager;
        this.sessionVerifier = sessionVerifier;
    }

    public static class MonitorState {
        public boolean verifying;
        public long lastVerification;
    }
}

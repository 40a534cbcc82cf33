package com.twitter.sdk.android.core;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central), the sign-in SDK: the sessions kept in preferences. The stand-in never signs in, so no session is ever stored and the
 * restore finds none: the map stays empty.
 */
public class PersistedSessionManager<T extends Session> implements SessionManager<T> {
    public final ConcurrentHashMap<Long, T> sessionMap = new ConcurrentHashMap<>();
    private volatile boolean restorePending = true;

    public void restoreAllSessionsIfNecessary() {
        if (restorePending) {
            synchronized (this) {
                // nothing was ever persisted by the stand-in, so there is nothing to put in sessionMap
                restorePending = false;
            }
        }
    }

    @Override
    public Map<Long, T> getSessionMap() {
        restoreAllSessionsIfNecessary();
        return Collections.unmodifiableMap(sessionMap);
    }
}

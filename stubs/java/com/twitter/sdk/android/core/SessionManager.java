package com.twitter.sdk.android.core;

import java.util.Map;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central), the sign-in SDK: the store of sessions, by user id.
 */
public interface SessionManager<T extends Session> {
    Map<Long, T> getSessionMap();
}

package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central): the SDK's log switch.
 */
public interface Logger {
    boolean isLoggable(int priority);
}

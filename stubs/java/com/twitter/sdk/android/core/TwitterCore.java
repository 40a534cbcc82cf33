package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central), the sign-in SDK: the signed-in core. The stand-in never has one, so getInstance always reports that the SDK
 * is not set up, as the real one does before it is initialised.
 */
public class TwitterCore {
    private final TwitterAuthConfig authConfig;

    private TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static TwitterCore getInstance() {
        throw new IllegalStateException("Must initialize Twitter before using getInstance()");
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }
}

package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central), the sign-in SDK: the core. As the real
 * one, getInstance reports that the SDK is not set up until the Twitter singleton is made, then gives the core with its settings.
 */
public class TwitterCore {
    private final TwitterAuthConfig authConfig;

    private TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static TwitterCore getInstance() {
        if (Twitter.instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return new TwitterCore(Twitter.instance.authConfig);
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }
}

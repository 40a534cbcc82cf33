package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central): the SDK singleton. The stand-in logs nothing.
 */
public class Twitter {
    public static final Logger DEFAULT_LOGGER = priority -> false;
    public static volatile Twitter instance;

    public final Logger logger;
    public final TwitterAuthConfig authConfig;

    public Twitter(TwitterConfig config) {
        this.logger = config.logger != null ? config.logger : DEFAULT_LOGGER;
        this.authConfig = config.twitterAuthConfig;
    }

    public static Logger getLogger() {
        return instance == null ? DEFAULT_LOGGER : instance.logger;
    }
}

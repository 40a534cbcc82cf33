package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central): the settings the SDK starts with.
 */
public class TwitterConfig {
    public final Context context;
    public final Logger logger;
    public final TwitterAuthConfig twitterAuthConfig;

    public TwitterConfig(Context context, Logger logger, TwitterAuthConfig twitterAuthConfig, Object executorService, Boolean debug, Object unused) {
        this.context = context;
        this.logger = logger;
        this.twitterAuthConfig = twitterAuthConfig;
    }
}

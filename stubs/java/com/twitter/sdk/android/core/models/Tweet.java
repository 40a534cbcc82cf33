package com.twitter.sdk.android.core.models;

/**
 * Stand-in for Twitter Kit's Tweet model (com.twitter.sdk.android:twitter-core, not served by Maven
 * Central): only the entity lists the app reads.
 */
public class Tweet {
    public final TweetEntities entities;
    public final TweetEntities extendedEntities;
    /** The author. */
    public User user;

    public Tweet(TweetEntities entities, TweetEntities extendedEntities) {
        this.entities = entities;
        this.extendedEntities = extendedEntities;
    }
}

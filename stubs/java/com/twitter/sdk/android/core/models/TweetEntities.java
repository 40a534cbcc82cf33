package com.twitter.sdk.android.core.models;

import java.util.List;

/**
 * Stand-in for Twitter Kit's TweetEntities (not served by Maven Central): the media of a tweet.
 */
public class TweetEntities {
    public final List<MediaEntity> media;

    public TweetEntities(List<MediaEntity> media) {
        this.media = media;
    }
}

// Stand-in for Twitter Kit's tweet link listener (com.twitter.sdk.android.tweetui, not served by Maven Central): only the member the app calls.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.models.Tweet;

public interface TweetLinkClickListener {
    void onLinkClick(Tweet tweet, String url);
}

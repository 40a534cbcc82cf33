// Stand-in for Twitter Kit's tweet helpers (com.twitter.sdk.android.tweetui, not served by Maven Central): only the member the app calls.
package com.twitter.sdk.android.tweetui;

import java.util.Locale;

public final class TweetUtils {
    private TweetUtils() {
    }

    /** The web address of a user's profile. */
    public static String getProfilePermalink(String screenName) {
        return String.format(Locale.US, "https://twitter.com/%s", screenName);
    }
}

package com.twitter.sdk.android.tweetui.internal;

/**
 * Stand-in for Twitter Kit's tweet-ui SwipeToDismissTouchListener (the SDK is not served by Maven
 * Central): only the callback that hears how far the media view was moved.
 */
public class SwipeToDismissTouchListener {
    public Callback callback;

    public interface Callback {
        void onMove(float translationY);
    }
}

package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central): starts the Twitter login. The stand-in has no Twitter service to sign in with, so every
 * authorization fails at once and no login screen is started.
 */
public class TwitterAuthClient {
    public final AuthState authState = new AuthState();

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterAuthException("Authorize failed."));
    }
}

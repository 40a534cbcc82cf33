package com.twitter.sdk.android.core.internal;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central), the sign-in SDK: verifies a session by asking the account service for its credentials (the call is inlined in
 * app.feed.UiUpdateTask's default case).
 */
public class TwitterSessionVerifier {
    public final AccountServiceProvider accountServiceProvider = new AccountServiceProvider();

    public static class AccountServiceProvider {
    }
}

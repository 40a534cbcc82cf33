package com.twitter.sdk.android.core.identity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central): holds the authorization in progress, if any.
 */
public class AuthState {
    public final AtomicReference<AuthHandler> authHandlerRef = new AtomicReference<>(null);
}

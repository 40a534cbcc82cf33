package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central): the value a successful call delivers (the HTTP response is not kept by the stand-in).
 */
public class Result<T> {
    public final T data;

    public Result(T data, Object response) {
        this.data = data;
    }
}

package com.twitter.sdk.android.core.internal.network;

import okhttp3.CertificatePinner;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central), the sign-in SDK: the client settings for API calls. The stand-in carries no certificate pins of its own, so its
 * pinner (OkHttp's empty one) leaves the platform's certificate checks as they are.
 */
public class OkHttpClientHelper {
    public static CertificatePinner getCertificatePinner() {
        return new CertificatePinner.Builder().build();
    }
}

package com.twitter.sdk.android.core.internal.network;

import android.util.Base64;

import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central), the sign-in SDK: signs each request with the session's token (OAuth 1.0a, HMAC-SHA1, query parameters only).
 */
public class OAuth1aInterceptor implements Interceptor {
    private static final SecureRandom RANDOM = new SecureRandom();
    final Session<? extends TwitterAuthToken> session;
    final TwitterAuthConfig authConfig;

    public OAuth1aInterceptor(Session<? extends TwitterAuthToken> session, TwitterAuthConfig authConfig) {
        this.session = session;
        this.authConfig = authConfig;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        TwitterAuthToken token = session.getAuthToken();
        HttpUrl url = request.url();
        Map<String, String> oauth = new TreeMap<>();
        oauth.put("oauth_consumer_key", authConfig.consumerKey);
        oauth.put("oauth_nonce", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime()));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
        oauth.put("oauth_token", token.token);
        oauth.put("oauth_version", "1.0");
        Map<String, String> params = new TreeMap<>();
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            params.put(encode(e.getKey()), encode(e.getValue()));
        }
        for (int i = 0; i < url.querySize(); i++) {
            String value = url.queryParameterValue(i);
            params.put(encode(url.queryParameterName(i)), encode(value == null ? "" : value));
        }
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (joined.length() > 0) joined.append('&');
            joined.append(e.getKey()).append('=').append(e.getValue());
        }
        String baseUrl = url.newBuilder().query(null).build().toString();
        String base = request.method().toUpperCase() + "&" + encode(baseUrl) + "&" + encode(joined.toString());
        String key = encode(authConfig.consumerSecret) + "&" + encode(token.secret);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            oauth.put("oauth_signature", Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        StringBuilder header = new StringBuilder("OAuth");
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            header.append(header.length() > 5 ? ", " : " ").append(encode(e.getKey())).append("=\"").append(encode(e.getValue())).append('"');
        }
        return chain.proceed(request.newBuilder().header("Authorization", header.toString()).build());
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}

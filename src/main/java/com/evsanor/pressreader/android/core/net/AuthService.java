/*
 * Gets an auth token for a Service in two steps. getAuthTicket fetches a ticket through the
 * "get-auth-ticket" XML request. getAuthToken then turns that ticket into a token with a plain
 * HTTP GET to a URL built from it, and reads the JSON reply. Both results go into
 * ArticleCacheHolder.CACHE with an expiry time: tickets under a checksum of the request URL and
 * tokens under service.subtitle. Both methods are static synchronized and share the class lock, so
 * only one ticket or token fetch runs at a time.
 */
package com.evsanor.pressreader.android.core.net;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import api.ArticleCacheHolder;
import app.common.Holder;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.files.FileUtils;
import resources.OnlineResource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class AuthService {

    /**
     * getAuthToken throws this only for a null service, an empty ticket or an empty token URL;
     * network and parse failures end in a null return instead.
     */
    public static class TokenRetrievalException extends Exception {
        public TokenRetrievalException(String message) {
            super(message);
        }
    }

    public static synchronized String getAuthToken(final Service service) throws TokenRetrievalException {

        if (service == null) throw new TokenRetrievalException("Service is null");
        Object cachedToken = ArticleCacheHolder.CACHE.get(service.subtitle);
        // A cached token skips both the ticket request and the token request.
        if (cachedToken != null) return (String) cachedToken;

        // forceUpdate is false, so a cached ticket is reused here.
        String ticket = getAuthTicket(false, service);
        if (TextUtils.isEmpty(ticket)) throw new TokenRetrievalException("Ticket is empty");

        final String uri = OnlineResource.onlineViewResource.buildAuthUrl(service, ticket);

        if (TextUtils.isEmpty(uri))
            throw new TokenRetrievalException("GetToken URI is empty");

        try {
            URL url = new URL(uri);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The connect and read limits are each 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("User-Agent", AppComponent4.getInstance().environment.userAgent);
            String tag = "Auth Services";
            try {
                // The request URI carries the auth ticket, so only the host is logged
                Logger.debug(tag, "auth [RQ]:\n" + url.getHost());
                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    StringBuilder responseContent = new StringBuilder();
                    String tmp;
                    // Lines are joined with no separator between them, which does not matter to
                    // the JSON parser.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        while ((tmp = reader.readLine()) != null) responseContent.append(tmp);
                    }
                    String response = responseContent.toString();
                    JSONObject root = new JSONObject(response);
                    // optString gives an empty string when "Token" is missing, and the length
                    // check then stops it from being cached, but that empty string is still
                    // returned.
                    String token = root.optString("Token");
                    if (token != null && token.length() > 0) {
                        // ExpiresIn is in seconds and is multiplied into milliseconds as a long.
                        // For example, ExpiresIn 3600 stores an expiry one hour after now, and a
                        // missing ExpiresIn becomes 0, so the expiry is the current time.
                        long expirationTime = new Date().getTime() + root.optInt("ExpiresIn") * 1000L;
                        ArticleCacheHolder.CACHE.put(service.subtitle, expirationTime, token);
                    }
                    Logger.debug(tag, "auth [RS]: Code:" + responseCode);
                    return token;
                }
                // Any status other than 200 is logged with the "ws" header and the error body,
                // then control falls through to return null.
                Logger.error(tag, "auth [RS]: Code:" + responseCode + "(ws:" + connection.getHeaderFields().get("ws") + "), Content: " + RestRequest.readErrorStream(connection));
            } finally {
                // The connection is disconnected on the success path, the error path and the
                // exception path alike.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any exception, such as an I/O or JSON parse error, is printed and leads to a null
            // return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With forceUpdate true the cache is not read, but a fresh non-empty ticket is still cached,
     * replacing the stored one.
     */
    public static synchronized String getAuthTicket(boolean forceUpdate, final Service service) {
        final Holder<String> identityHolder = new Holder<>();
        // The default expiry is one hour from now and stays in place when the reply has no
        // expiration-date or it fails to parse.
        final Holder<Long> expirationHolder = new Holder<>(new Date().getTime() + (60 * 60 * 1000));

        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-auth-ticket", false, false);
        // The request template is filled with the request type and body, and the result is
        // appended to the server URL, giving the full URL whose checksum becomes the cache key.
        String config = String.format(httpRequestHelper.buildRequestTemplate(), httpRequestHelper.requestType, httpRequestHelper.buildBody(service));
        String serviceUrl = HttpRequestHelper.resolveServerUrl(service) + config;

        // Tickets are cached per full request URL
        final String key = FileUtils.checksum(serviceUrl);
        if (!forceUpdate) {
            Object cacheData = ArticleCacheHolder.CACHE.get(key);
            if (cacheData != null) return (String) cacheData;
        }

        try {
            httpRequestHelper
                    .responseElement
                    .getChild("auth-ticket")
                    .setEndTextElementListener(new EndTextElementListener() {
                        @Override
                        public void end(String body) {
                            identityHolder.value = body;
                        }
                    });

            httpRequestHelper.responseElement.getChild("expiration-date").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    try {
                        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        // The expiration date is read as GMT, so the stored epoch time does not
                        // depend on the device time zone.
                        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                        expirationHolder.value = dateFormatGmt.parse(body).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            httpRequestHelper.sendRequest(service, null, 30000, 30000);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Only a non-empty ticket is cached; the method returns null when the reply held no
        // auth-ticket text.
        if (identityHolder.value != null && identityHolder.value.length() > 0) ArticleCacheHolder.CACHE.put(key, expirationHolder.value, identityHolder.value);
        return identityHolder.value;
    }
}

package com.evsanor.pressreader.android.core.net;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.dispatch2.RequestTask;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * One call of the service's REST API: path and query (uriBuilder) under the service's server,
 * method, optional JSON body and the account's auth headers. Sending it (execute, get, post,
 * put, delete) gives the parsed JSON response on an IO thread; JsonNull when the body is empty.
 */
public class RestRequest {
    public static final String JSON_CONTENT_TYPE = "application/json; charset=UTF-8";

    public final Service service;
    public final String path;
    /** Query parameters appended to the URL. */
    public final Uri.Builder uriBuilder = new Uri.Builder();
    /** Server root; null means the service's configured server (resolved when sent). */
    public String baseUrl;
    public String method = "GET";
    public String body;
    public String contentType = JSON_CONTENT_TYPE;
    /** Whether the service's credentials go with the request. */
    public boolean authRequired;
    /** A 404 answer is taken as "nothing there" (empty response) rather than an error. */
    public boolean skipAuth;
    /** Would make a send skip its headers, method and body; never set, as each send opens a new connection. */
    public boolean retryOnFailure;
    /** The account the call is made for when it is not the service's signed-in one. */
    public String accountName;
    /** Asks for every item of a list (sent as includeAll=true), not only the ones of the current view. */
    public boolean includeAll;
    /** The failure of the last send, if any. */
    public Exception error;
    /** The request asks for an access token: its body carries the client's credentials as form parameters. */
    public boolean isTokenParam;

    public RestRequest(Service service, String path) {
        this(null, service, path);
    }

    public RestRequest(String baseUrl, Service service, String path) {
        this.baseUrl = baseUrl;
        this.service = service;
        this.path = path;
        this.authRequired = service != null;
    }

    public RestRequest withBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** Adds a query parameter; a null value is left out. */
    public void addParam(String name, String value) {
        if (value != null) {
            uriBuilder.appendQueryParameter(name, value);
        }
    }

    public void setBody(JsonElement json) {
        this.body = json == null ? null : json.toString();
        this.contentType = JSON_CONTENT_TYPE;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The JSON is sent as the body of a POST. */
    public void setPostData(JsonElement json) {
        setBody(json);
        this.method = "POST";
    }

    /** The full URL: server root, path, then the query (with the account name when set). */
    public String buildUrl() {
        String root = baseUrl != null ? baseUrl : HttpRequestHelper.resolveServerUrl(service);
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        StringBuilder url = new StringBuilder(root);
        if (!TextUtils.isEmpty(path)) {
            boolean slashEnd = root.endsWith("/");
            boolean slashStart = path.startsWith("/");
            if (slashEnd && slashStart) {
                url.append(path, 1, path.length());
            } else {
                if (!slashEnd && !slashStart) {
                    url.append('/');
                }
                url.append(path);
            }
        }
        Uri.Builder query = uriBuilder.build().buildUpon();
        if (!TextUtils.isEmpty(accountName) && uriBuilder.build().getQueryParameter("accountName") == null) {
            query.appendQueryParameter("accountName", accountName);
        }
        if (includeAll && uriBuilder.build().getQueryParameter("includeAll") == null) {
            query.appendQueryParameter("includeAll", "true");
        }
        String encodedQuery = query.build().getEncodedQuery();
        if (!TextUtils.isEmpty(encodedQuery)) {
            url.append(url.indexOf("?") >= 0 ? '&' : '?').append(encodedQuery);
        }
        return url.toString();
    }

    /** Identifies the call for caching: method and full URL. */
    public String getKey() {
        return method + " " + buildUrl();
    }

    /**
     * The service's REST access token (AuthService's, from an auth ticket) as a bearer token; sent
     * without one when no token can be had.
     */
    public void addAuthHeaders(HttpURLConnection connection) {
        if (service == null) {
            return;
        }
        String token;
        try {
            token = AuthService.getAuthToken(service);
        } catch (AuthService.TokenRetrievalException e) {
            return;
        }
        if (!TextUtils.isEmpty(token)) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
    }

    /** Sends the request with its current method. */
    public Single<JsonElement> execute() {
        return Single.fromCallable(() -> (JsonElement) new RequestTask(this).call())
                .subscribeOn(Schedulers.io());
    }

    public Single<JsonElement> get() {
        method = "GET";
        return execute();
    }

    public Single<JsonElement> post() {
        method = "POST";
        return execute();
    }

    public Single<JsonElement> put() {
        method = "PUT";
        return execute();
    }

    /** PUT with the JSON as body. */
    public Single<JsonElement> put(JsonElement json) {
        setBody(json);
        return put();
    }

    /** POST with the JSON as body. */
    public Single<JsonElement> post(JsonElement json) {
        setBody(json);
        return post();
    }

    public Single<JsonElement> delete() {
        method = "DELETE";
        return execute();
    }

    /** A locale as an Accept-Language value, e.g. "en-US". */
    public static String formatLocale(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? language : language + "-" + country;
    }

    /** The text of an error answer ("" when there is none). */
    public static String readErrorStream(HttpURLConnection connection) {
        InputStream stream = connection.getErrorStream();
        if (stream == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        } catch (IOException e) {
            // What was read so far is returned.
        }
        return text.toString();
    }
}

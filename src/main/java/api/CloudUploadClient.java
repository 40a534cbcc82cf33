package api;

import http.HttpRequest;
import app.dispatch.Logger;
import resources.OnlineResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class CloudUploadClient {
    public static long tokenExpiry;
    /**
     * Tokens expire by tokenExpiry, which counts seconds, not milliseconds.
     */
    public static final String tokenUrl = "<TENANT_ID>" + "/oauth2/token";
    public static final String credentialsBody = "client_id=<CLIENT_ID>&client_secret=<CLIENT_SECRET>&grant_type=client_credentials";
    public static String accessToken = "";

    /**
     * True only for a non-empty token whose expiry lies after the current time in seconds.
     */
    public final boolean hasValidToken() {
        if (accessToken.length() > 0) {
            return tokenExpiry > System.currentTimeMillis() / 1000;
        }
        return false;
    }

    public final io.reactivex.Single<String> uploadFile(String str, File file) throws IOException {
        String str2 = "";
        HttpRequest httpRequest = null;
        String headerField;
        try {
            URL url = new URL(String.format("%s/v1/upload", OnlineResource.uploadLogsResource.getFirstFile()));
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("Authorization", str);
            httpRequest = new HttpRequest(url, true, hashMap);
            // file.getName() runs even when file is null, so a null file ends in the catch with
            // the generic IOException.
            httpRequest.upload(file != null ? file.getName() : null, file.getName(), new FileInputStream(file), null, false);
            headerField = httpRequest.send().getHeaderField("location");
        } catch (Exception e) {
            try {
                Logger.warnWithThrowable("Logs", e);
            } catch (Throwable th) {
                // the cleanup below runs whether logging succeeded or not
            }
            if (httpRequest != null) {
                httpRequest.connection.disconnect();
            }
            // Every failure is reported as the same IOException, after the connection has been
            // closed.
            throw new IOException("Error uploading file");
        } catch (Throwable th) {
            if (httpRequest != null) {
                httpRequest.connection.disconnect();
            }
            throw new IOException("Error uploading file");
        }
        if (headerField != null) {
            str2 = headerField;
        }
        httpRequest.connection.disconnect();
        // A missing or empty location header means the upload produced no usable address.
        if (str2.length() == 0) {
            throw new IOException("Error uploading file");
        }
        return new io.reactivex.internal.operators.single.SingleJust<>(str2);
    }
}

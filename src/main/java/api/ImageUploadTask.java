/*
 * Uploads an image stream as a multipart file to the image server and returns the fileId from the
 * JSON reply, as a Callable. The request carries the caller's identifier header and an auth token
 * fetched for the service. Any reply other than 200 is logged and turned into an IOException. Once
 * the request has been created, its connection is disconnected whether the call succeeds or
 * throws.
 */
package api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;

import app.dispatch.Logger;
import app.files.FileUtils;
import http.HttpRequest;

public final class ImageUploadTask implements Callable<String> {

    public final Service service;
    public final String fileIdentifier;
    public final String imageId;
    public final InputStream imageStream;
    public final HttpRequest.Listener progressListener;

    public ImageUploadTask(Service service, String imgFileIdentifier, InputStream imageStream, String fileName, HttpRequest.Listener progressListener) {
        this.service = service;
        this.fileIdentifier = imgFileIdentifier;
        this.imageId = fileName;
        this.imageStream = imageStream;
        this.progressListener = progressListener;
    }

    @Override
    public final String call() throws AuthService.TokenRetrievalException, IOException {
        HttpRequest imageUploadRequest = null;
        try {
            URL url = new URL("https://img.example/upload/" + fileIdentifier);

            HashMap<String, String> headers = new HashMap<>(2);
            headers.put("X-File-Identifier", imageId);
            // Fetching the token can throw TokenRetrievalException before any request exists, and
            // then the finally block has nothing to disconnect.
            headers.put("ND-Access-Token", AuthService.getAuthToken(service));

            imageUploadRequest = new HttpRequest(url, true, headers);
            // The uploaded file name is fileIdentifier, then the current time in milliseconds,
            // then .jpg; identifier x at 1700 ms gives x1700.jpg.
            imageUploadRequest.upload("fileToUpload", fileIdentifier+ System.currentTimeMillis()+"" +".jpg", imageStream, progressListener, false);
            HttpURLConnection connection = imageUploadRequest.send();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JsonParser jsonParser = new JsonParser();
                String response = FileUtils.readFully(connection.getInputStream()).toString();
                JsonObject objectResponse = jsonParser.parse(response).getAsJsonObject();

                // A 200 reply without a fileId field throws NullPointerException here, and a body
                // that is not a JSON object throws from getAsJsonObject.
                return objectResponse.get("fileId").getAsString();
            } else {
                InputStream errorStream = connection.getErrorStream();
                // Without an error body only the status code is logged. Otherwise the whole error
                // body is read line by line and logged. Both paths throw an IOException with no
                // message.
                if (errorStream == null) {
                    Logger.error("ImageServerUploadService", "HTTP " + connection.getResponseCode());
                    throw new IOException();
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(errorStream));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                Logger.error("ImageServerUploadService", response.toString());
                throw new IOException();
            }
        } finally {
            if (imageUploadRequest != null) {
                imageUploadRequest.connection.disconnect();
            }
        }
    }
}

/*
 * Handles YouTube links and serves as the catch-all provider, because supports accepts any URL.
 * quickInfo builds the id and a thumbnail address locally. fetchInfo queries the YouTube Data API
 * videos endpoint with an API key plus package and certificate headers, then takes the title and
 * the best of two named thumbnails. Both rely on extractId, which yields an empty id for URLs it
 * cannot parse.
 */
package video.source;

import android.content.Context;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.files.FileUtils;
import json.JsonUtils;

public class YouTubeSource implements VideoSource {
    public final String apiKey;
    public YouTubeSource(Context context) {
        // The API key is read once from string resources at construction.
        apiKey = context.getString(R.string.gooogle_play_service_api_key);
    }

    /**
     * The whole URL must match. Group 1 is the text after the last marker such as youtu.be/, v/,
     * embed/ or watch?, skipping an optional ?, v, ci and =, up to the first #, & or ?. For
     * example, .../watch?v=abcdefghijk&t=5 yields abcdefghijk.
     */
    public final String extractId(String url) {

        String youtubeId = "";
        // Null, blank or non-http input returns an empty id.
        if (url != null && url.trim().length() > 0 && url.startsWith("http")) {

            String expression = "^.*(?:youtu.be\\/|v\\/|\\/u\\/\\w\\/|embed\\/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#\\&\\?]*)[^$]*";
            CharSequence input = url;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()) {
                youtubeId = matcher.group(1);
                // Only 11-character ids are accepted; a 10-character capture also returns an empty
                // id.
                if (youtubeId != null && youtubeId.length() == 11) {
                    return youtubeId;
                }
            }
        }

        return "";
    }

    @Override
    public VideoInfo quickInfo(String url) {
        return new VideoInfo() {
            {
                videoUrl = url;
                provider = "YouTube";
                videoId = extractId(url);
                thumbnailUrl = String.format(Locale.US, "http://img.youtube.com/vi/%s/0.jpg", extractId(url));
            }
        };
    }

    @Override
    public VideoInfo fetchInfo(String url) {
        try {
            VideoInfo info = new VideoInfo();
            info.videoId = extractId(url);
            info.provider = "YouTube";

            String urlQ = String.format("https://www.googleapis.com/youtube/v3/videos?part=snippet&id=%s&key=%s", info.videoId, apiKey);

            HttpURLConnection connection = (HttpURLConnection) new URL(urlQ).openConnection();
            // These headers let API keys restricted to an Android app accept the request.
            connection.setRequestProperty("X-Android-Package", AppComponent4.getInstance().environment.packageName);
            connection.setRequestProperty("X-Android-Cert", AppComponent4.getInstance().environment.certificateFingerprint());

            JsonElement responseObject = null;
            try {
                // A non-200 response leaves responseObject null, so the method ends by returning
                // null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                    try {
                        responseObject = new JsonParser().parse(reader);
                    } finally {
                        FileUtils.closeQuietly(reader);
                    }
                }
            } finally {
                connection.disconnect();
            }

            if (responseObject != null) {
                // When there are no items, as for an unknown id, the method returns null rather
                // than partial info.
                JsonArray items = JsonUtils.getArray(responseObject.getAsJsonObject(), "items");
                if (items != null && items.size() > 0) {
                    JsonObject item = items.get(0).getAsJsonObject();
                    JsonObject snippet = item.getAsJsonObject("snippet");

                    info.title = snippet.get("title").getAsString();
                    // videoUrl keeps the caller's URL rather than any value from the API.
                    info.videoUrl = url;

                    JsonObject thumbnails = snippet.getAsJsonObject("thumbnails");
                    JsonObject thumb = null;
                    // maxres is preferred over standard, and other sizes are ignored; with neither
                    // present, the thumbnail, width and height stay unset.
                    if (thumbnails.has("maxres")) thumb = thumbnails.getAsJsonObject("maxres");
                    else if (thumbnails.has("standard")) thumb = thumbnails.getAsJsonObject("standard");

                    if (thumb != null) {
                        info.thumbnailUrl = JsonUtils.getString(thumb, "url");
                        info.width = JsonUtils.getInt(thumb, "width");
                        info.height = JsonUtils.getInt(thumb, "height");
                    }

                    return info;
                }
            }
        } catch (Exception e) {
            // Any exception is logged and rethrown wrapped, so null is returned only for a non-200
            // response or an empty item list.
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return null;
    }

    @Override
    public boolean supports(String url) {
        // Accepts every URL, which makes this source the fallback in the VideoSources order.
        return true;
    }
}

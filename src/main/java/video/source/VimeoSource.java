/*
 * Handles Vimeo links. quickInfo takes the video id from the last path segment and builds a
 * thumbnail address without network access. fetchInfo asks Vimeo's public JSON API for the title,
 * large thumbnail, size and canonical URL.
 */
package video.source;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import app.files.FileUtils;

public class VimeoSource implements VideoSource {

    @Override
    public VideoInfo quickInfo(String url) {
        return new VideoInfo() {
            {
                videoUrl = url;
                provider = "Vimeo";
                // The id is everything after the last slash, so a URL ending in /12345 gives
                // 12345; a URL with no slash gives the whole string, because lastIndexOf returns
                // -1.
                videoId = url.substring(url.lastIndexOf("/") + 1);
                thumbnailUrl = String.format(Locale.US, "https://i.vimeocdn.com/video/%s_640.jpg", url.substring(url.lastIndexOf("/") + 1));
            }
        };
    }

    @Override
    public VideoInfo fetchInfo(String url) {
        VideoInfo info = new VideoInfo();
        info.videoId = url.substring(url.lastIndexOf("/") + 1);
        info.provider = "Vimeo";

        String jsonUrl = String.format("https://vimeo.com/api/v2/video/%s.json?format=json", info.videoId);

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(jsonUrl).openConnection();
            try {
                // A non-200 response does not throw; it returns info holding only the id and
                // provider.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                    JsonElement element = new JsonParser().parse(reader);
                    // The reader is closed right after parsing, before the fields are read, and is
                    // closed only when parsing succeeds.
                    FileUtils.closeQuietly(reader);

                    if (element.isJsonArray()) {
                        // The API answers with an array, and only its first element is used; a
                        // body that is not an array leaves the remaining fields unset.
                        JsonObject object = element.getAsJsonArray().get(0).getAsJsonObject();
                        // A missing key makes get return null, so the following call throws and
                        // ends up wrapped below.
                        info.title = object.get("title").getAsString();
                        info.thumbnailUrl = object.get("thumbnail_large").getAsString();
                        info.width = object.get("width").getAsInt();
                        info.height = object.get("height").getAsInt();
                        info.videoUrl = object.get("url").getAsString();
                    }
                }
            } finally {
                // The connection is released on both success and failure.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Every failure, including network, parse and missing-field errors, surfaces as an
            // unchecked RuntimeException carrying the cause.
            throw new RuntimeException(e);
        }

        return info;
    }

    @Override
    public boolean supports(String url) {
        // A case-sensitive substring check anywhere in the URL.
        return url.contains("vimeo.com");
    }
}

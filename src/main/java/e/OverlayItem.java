package e;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import analytics2.AnalyticProfile;
import analytics2.UrlSender;

/**
 * Sender for profiles of type 1: requests each tracking URL once with a plain GET, without the
 * cookie store that type 2 profiles share. A failed request is printed and dropped.
 */
public final class OverlayItem implements UrlSender {
    public final AnalyticProfile profile;

    public OverlayItem(AnalyticProfile profile) {
        this.profile = profile;
    }

    @Override
    public void send(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Reading the response code is what sends the request.
                connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

package app.styles;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Reads the length of the audio at a URL from its metadata (kind 0), in milliseconds; the player
 * uses it when the stream itself does not report a duration. Runs the network read on the calling
 * thread, so callers subscribe on a background scheduler.
 */
public final class UrlRequest implements Callable<Long> {
    public final String url;
    public final int kind;

    public UrlRequest(String url, int kind) {
        this.url = url;
        this.kind = kind;
    }

    @Override
    public Long call() throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A stream without a duration entry gives no length rather than zero.
            if (duration == null) {
                throw new IllegalStateException("No duration for " + url);
            }
            return Long.parseLong(duration);
        } finally {
            retriever.release();
        }
    }
}

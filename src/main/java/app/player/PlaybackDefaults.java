package app.player;

import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;

/**
 * Placeholder state and metadata shown when no session data is available.
 */
public final class PlaybackDefaults {

    public static final PlaybackStateCompat emptyPlaybackState;

    public static final MediaMetadataCompat emptyMetadata;

    static {
        ArrayList<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
        long now = SystemClock.elapsedRealtime();
        // State 0 with no actions; its update time is fixed when the class loads.
        emptyPlaybackState = new PlaybackStateCompat(0, 0L, 0L, 0.0F, 0L, 0, null, now, customActions, -1L, null);
        MediaMetadataCompat.b_2 builder = new MediaMetadataCompat.b_2();
        // An empty media id marks this as the placeholder.
        builder.d("android.media.metadata.MEDIA_ID", "");
        builder.c("android.media.metadata.DURATION", 0L);
        emptyMetadata = builder.a();
    }
}

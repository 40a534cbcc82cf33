package app.player;

import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public final class PlaybackDefaults {

    public static final PlaybackStateCompat emptyPlaybackState;

    public static final MediaMetadataCompat emptyMetadata;

    static {
        // STATE_NONE at position 0 and speed 0, stamped with the elapsed time when this class is
        // first loaded.
        emptyPlaybackState = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0L, 0.0F, SystemClock.elapsedRealtime())
                .build();
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.MEDIA_ID", "");
        // A zero duration, so observers of the placeholder read a length of 0.
        builder.putLong("android.media.metadata.DURATION", 0L);
        emptyMetadata = builder.build();
    }
}

package player.viewmodel;

import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

/**
 * Required so the browser subscription can be released with the same callback instance.
 */
public final class ChildrenCallback extends MediaBrowserCompat.SubscriptionCallback {
    @Override
    public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
        // Loaded children are not used.
    }
}

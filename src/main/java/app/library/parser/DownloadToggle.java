package app.library.parser;

import app.common.NetworkUtils;
import app.di.AppComponent4;
import app.mylibrary.db.MyLibraryItemDbAdapter;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Switches download flag of {@link MyLibraryItem}.
 */
public abstract class DownloadToggle {

    public final MyLibraryItem item;

    public DownloadToggle(MyLibraryItem myLibraryItem) {
        Intrinsics.checkNotNullParameter(myLibraryItem, "myLibraryItem");
        item = myLibraryItem;
    }

    /**
     * Request the start of a download.
     * If the item is not subscribed, the device has no WiFi connection and
     * {@code isDataAccessWifi()} is set, then {@link MyLibraryItem#markForRefresh()} is called
     * instead of setting the downloading flag.
     *
     * @param withoutCheckForPreview if {@code true}, a free preview item is downloaded as well
     */
    public final void requestDownload(boolean withoutCheckForPreview) {
        // Items already readable or queued are left alone, so a repeated request starts nothing
        // new.
        if (item.isReadable() || item.isQueued()) return;
        if (item.isFreePreview() && !withoutCheckForPreview) return;
        // Unsubscribed items off WiFi with background download enabled are only marked for
        // refresh, yet onStartDownload still runs.
        if (!item.isSubscribed && !NetworkUtils.isWifiConnected() &&
                AppComponent4.getInstance().getRemoteConfig().isDataAccessWifi()) {
            item.markForRefresh();
        } else {
            // bit 2 marks the item as downloading
            item.flags.set(item.getFlags() | 2);
        }
        onStartDownload();
    }

    /**
     * Cancel the download of an issue. It works only if item is {@link MyLibraryItem#isQueued()}.
     */
    public final void cancelDownload() {
        // Only a queued item can be cancelled; otherwise neither the flags, the database nor the
        // subclass hook are touched.
        if (!item.isQueued()) return;
        item.clearProgressListener();
        // Clears bit 2, the same bit requestDownload sets, then saves the new flags under the
        // item's storage id.
        item.flags.set(item.getFlags() & ~2);
        MyLibraryItemDbAdapter.updateState(item.storageId, item.getFlags());

        onStopDownload();
    }

    public abstract void onStartDownload();

    public abstract void onStopDownload();
}

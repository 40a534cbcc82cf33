/*
 * Download toggle whose start and stop hooks log the step and forward it to the app's storage
 * component. Starting is keyed by the item's storageId, while stopping is keyed by its
 * publishTime, so both must be set on the item.
 */
package app.library.parser;

import app.dispatch.Logger;
import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Download implementation that delegates to the storage component.
 */
public final class ServiceDownloadToggle extends DownloadToggle {

    public ServiceDownloadToggle(MyLibraryItem myLibraryItem) {
        super(myLibraryItem);
        Intrinsics.checkNotNullParameter(myLibraryItem, "myLibraryItem");
    }

    @Override
    public void onStartDownload() {
        Logger.info("MyLibraryItemDownloadingViaService", "startDownloadingProcess");
        AppComponent4.getInstance().storageComponent.
                startDownload(item.storageId);
    }

    @Override
    public void onStopDownload() {
        Logger.info("MyLibraryItemDownloadingViaService", "stopDownloadingProcess");
        AppComponent4.getInstance().storageComponent.
                stopDownload(item.publishTime);
    }
}

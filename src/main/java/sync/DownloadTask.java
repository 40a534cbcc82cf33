/*
 * Adapts one library item to a DQSyncWorker's download tracker. Starting attaches a CursorMapper
 * progress listener, then either enqueues the item or, when it has a source URL but no base
 * directory on disk, stops any active download, cancels its tracker entry and cancels the item.
 * Stopping does the same stop and cancel, then swaps the item's state manager to a
 * ServiceDownloadToggle and refreshes sync progress. Tracker entries are keyed by cid for BookItem
 * and by publish time otherwise.
 */
package sync;

import android.content.Context;

import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.dispatch.Logger;

import downloads.BookItem;

import app.dispatch6.CursorMapper;

import app.library.parser.DownloadToggle;
import app.library.parser.ServiceDownloadToggle;

public final class DownloadTask extends DownloadToggle {
    public final DQSyncWorker worker;
    public final MyLibraryItem item2;
    public final Context context;

    public DownloadTask(DQSyncWorker worker, Context context, MyLibraryItem item2) {
        super(item2);
        this.worker = worker;
        this.context = context;
        this.item2 = item2;
    }

    @Override
    public void onStartDownload() {
        Logger.log("getMyLibraryDownloadingViaWorker", "startDownloadingProcess");
        // The listener is set before the branch, so it is attached even when the item is then
        // cancelled.
        this.item2.setProgressListener(new CursorMapper(this.worker, context, this.item2));
        // Item has a download source but no file yet: drop it from the tracker
        if (this.item2.sourceUrl != null && !this.item2.getBaseDir(false).exists()) {
            if (this.worker.isDownloadActive(this.item2)) {
                this.item2.stopDownload();
            }
            if (this.item2 instanceof BookItem) {
                this.worker.downloadTracker.cancelByCid(this.item2.getCid());
            } else {
                this.worker.downloadTracker.cancel(this.item2.getPublishTime());
            }
            this.item2.cancelDownload();
        } else {
            this.worker.downloadTracker.enqueue(this.item2);
        }
    }

    @Override
    public void onStopDownload() {
        Logger.log("getMyLibraryDownloadingViaWorker", "stopDownloadingProcess");
        if (this.worker.isDownloadActive(this.item2)) {
            this.item2.stopDownload();
        }
        if (this.item2 instanceof BookItem) {
            this.worker.downloadTracker.cancelByCid(this.item2.getCid());
        } else {
            Number messageId = this.item2.getPublishTime();
            this.worker.downloadTracker.cancel(messageId.longValue());
        }
        this.item2.stateManager = new ServiceDownloadToggle(this.item2);
        // Progress is refreshed last, after the tracker entry and state manager have changed.
        this.worker.syncProgress.updateProgress(context);
    }
}

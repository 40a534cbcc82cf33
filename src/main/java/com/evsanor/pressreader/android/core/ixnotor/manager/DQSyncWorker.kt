/*
 * Runs as a WorkManager job that does nothing unless the remote configuration enables it. When
 * enabled, it first syncs messages for every library service, then arranges downloads for the
 * library's items in IssueDateComparator order. It then blocks the worker thread, polling once a
 * second until nothing is queued or the network drops, and reports success in every case. A static
 * flag on MyLibraryCatalog stops a second message sync from starting while one is flagged as
 * running. The Wi-Fi-only setting from remote configuration decides which items may download.
 */
package com.evsanor.pressreader.android.core.ixnotor.manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.common.NetworkUtils
import app.di.AppComponent4
import app.download2.DownloadManager
import app.download2.DownloadNotifier
import app.issue.IssueDateComparator
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import downloads.BookItem
import java.util.ArrayList
import java.util.Collections
import sync.DownloadTask

class DQSyncWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    /**
     * Held per worker instance; isDownloadActive reads its maps under a lock on each map.
     */
    @JvmField val downloadTracker: DownloadManager = DownloadManager()
    @JvmField val syncProgress: DownloadNotifier = DownloadNotifier()

    override fun doWork(): Result {
        val remoteConfig = AppComponent4.getInstance().getRemoteConfig()
        // When this is disabled, the job ends at once with success.
        if (remoteConfig.isIxnoTor()) {
            val myLibrary = AppComponent4.getInstance().getMyLibrary()
            // A sync already flagged as running is not waited for; downloads are still arranged
            // below.
            if (!MyLibraryCatalog.syncInProgress) {
                MyLibraryCatalog.syncInProgress = true
                val services = myLibrary.source.getAllServices()
                if (!services.isEmpty()) {
                    for (service in services) myLibrary.syncMessages(service, arrayListOf<MyLibraryItem>(), arrayListOf<MyLibraryItem>(), true)
                }
                MyLibraryCatalog.syncInProgress = false
            }
            val issues = AppComponent4.getInstance().getMyLibrary().itemsCopy
            Collections.sort(issues, IssueDateComparator())

            // The cast requires itemsCopy to return an ArrayList, and any other list type throws
            // here.
            val myLibraryItems: ArrayList<MyLibraryItem?> = issues as ArrayList<MyLibraryItem?>
            for (item in myLibraryItems) {
                if (item == null || item.isFreePreview()) continue
                // On a Wi-Fi-only setup without Wi-Fi, unsubscribed items are only marked for
                // refresh, while subscribed ones still go ahead.
                if (!isSyncAllowed() && !item.isSubscribed) {
                    item.markForRefresh()
                    continue
                }
                val itemContext = applicationContext
                // Each item gets a fresh DownloadTask bound to this worker as its state manager
                // before its download is switched on or stopped.
                val downloadTask: DownloadTask = DownloadTask(this, itemContext, item)

                item.stateManager = downloadTask
                when {
                    // Locked items have any download stopped instead of enabled.
                    item.isLocked() -> item.stopDownload()
                    else -> {
                        item.setDownloadEnabled(true)
                    }
                }
            }
            var isBusy = true
            // Poll once a second until no queued, non-preview item is left.
            while (isBusy) {
                // Free previews are ignored, so the loop never waits on them; it ends once every
                // other item leaves the queued state, or at once while offline, where none can.
                isBusy = NetworkUtils.isConnected() && myLibraryItems.any { it!!.isQueued() && !it.isFreePreview() }
                // The sleep follows the check, so even a finished pass waits one more second
                // before returning.
                Thread.sleep(1000)
            }
        }
        return Result.success()
    }

    /**
     * True unless remote config restricts data to Wi-Fi and Wi-Fi is not connected, so being
     * restricted while on mobile data gives false.
     */
    fun isSyncAllowed(): Boolean {
        val remoteConfig = AppComponent4.getInstance().getRemoteConfig()
        return !remoteConfig.isDataAccessWifi() || NetworkUtils.isWifiConnected()
    }

    fun isPendingDownload(item: MyLibraryItem): Boolean {
        // True for a queued, non-preview item that cannot download now, either because the device
        // is offline or because the Wi-Fi-only rule blocks it.
        return (!NetworkUtils.isConnected() || !isSyncAllowed()) && !item.isFreePreview() && item.isQueued()
    }

    /** Whether the tracker holds a download for the item: books by cid, other items by message id. */
    fun isDownloadActive(item: MyLibraryItem): Boolean =
        if (item is BookItem) synchronized(downloadTracker.itemsById) { downloadTracker.itemsById.containsKey(item.cid) }
        else synchronized(downloadTracker.tasks) { downloadTracker.tasks.get(item.getPublishTime()) != null }
}

/*
 * Downloads a library item's book file. start() refills one nested file job with the item's region
 * ids as URLs, adds it to or removes it from the shared downloaders list by a state bit, then
 * enqueues every listed downloader. When the job finishes, it posts BookDownloadComplete for the
 * item on the event bus.
 */
package downloads

import bus.EventBus
import app.common.TaskExecutor
import app.events2.BookDownloadComplete
import app.library.parser.MyLibraryItemDownloader
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import java.io.File

class BookLicenseDownloadJob(item : MyLibraryItem?, threadPool : TaskExecutor) : MyLibraryItemDownloader(item, threadPool) {
    val fileJob : BookFileDownload = BookFileDownload()

    override fun start() {
        synchronized(downloaders) {
            // The URLs are cleared first so that repeated start() calls do not pile up duplicates.
            fileJob.urls.clear()
            libraryItem.regionIds.forEach { fileJob.urls.add(it) };

            // If bit 0x80 of state is set, the file job is removed, so only the other downloaders
            // get enqueued.
            if ((state and 0x80) == 0) {
                if (!downloaders.contains(fileJob)) {
                    downloaders.add(fileJob)
                }
            } else {
                removeDownloader(fileJob)
            }

            for (downloader in downloaders) {
                downloader.enqueue()
            }
        }
    }

    inner class BookFileDownload :
            FileDownload(128, true, 10, 60) {

        /**
         * The file is always named "file" and sits in the book item's base directory.
         */
        override fun getFile(): File = File((libraryItem as BookItem).getBaseDir(true), "file")

        override fun onFinished() {
            EventBus.instance.relay.post(BookDownloadComplete(libraryItem))
        }
    }
}

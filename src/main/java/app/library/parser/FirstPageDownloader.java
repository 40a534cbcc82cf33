/*
 * A download slot targeting the item's PDF directory. When it finishes, it deletes the PDF range
 * files and, unless the item is already available offline or a render task exists, schedules a
 * first-page render on the shared executor.
 */
package app.library.parser;

import app.common.TaskExecutor;

import java.io.File;

public class FirstPageDownloader extends MyLibraryItemDownloader.FileDownload {
    public final MyLibraryItemDownloader downloader;

    public FirstPageDownloader(MyLibraryItemDownloader downloader, int flags, boolean cache, int priority, int size) {
        downloader.super(flags, cache, priority, size);
        this.downloader = downloader;
    }

    @Override
    public File getFile() {
        return downloader.libraryItem.getPdfDir();
    }

    @Override
    public void onFinished() {
        downloader.libraryItem.deletePdfRangeFiles();

        // The early get() check avoids building a task when one is already installed.
        if (downloader.libraryItem.isAvailableOffline() || downloader.firstPageTask.get() != null) {
            return;
        }
        final FirstPageRenderTask task = new FirstPageRenderTask(downloader, "Generate first page");
        // Two finishing callbacks can race past the check above. Only the one whose compareAndSet
        // installs its task goes on to run it.
        if (!downloader.firstPageTask.compareAndSet(null, task)) {
            return;
        }

        TaskExecutor.shared.execute(task);
    }
}

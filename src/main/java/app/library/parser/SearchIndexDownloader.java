/*
 * A download slot targeting the item's layout directory. On finish, it sets flag bit 0x400, saves
 * the flags, and queues a SearchTask on the shared executor.
 */
package app.library.parser;

import app.common.TaskExecutor;

import java.io.File;

public class SearchIndexDownloader extends MyLibraryItemDownloader.FileDownload {
    public final MyLibraryItemDownloader downloader;

    public SearchIndexDownloader(MyLibraryItemDownloader downloader, int flags, boolean cache, int priority, int size) {
        downloader.super(flags, cache, priority, size);
        this.downloader = downloader;
    }

    @Override
    public File getFile() {
        return downloader.libraryItem.getLayoutDir();
    }

    @Override
    public void onFinished() {
        // getState returns the item's current flags, so this adds bit 0x400 to them before saving.
        downloader.libraryItem.flags.set(downloader.getState() | 0x400);
        downloader.libraryItem.updateFlags();
        // Indexing runs on the shared executor rather than in the finishing callback.
        TaskExecutor.shared.execute(new SearchTask(downloader, "MylibraryItemDownloader searchRunnable"));
    }
}

/*
 * A download slot whose target file is the item's index directory. Its flag bit, caching, priority
 * and expected size come from the caller.
 */
package app.library.parser;

import java.io.File;

public class LayoutDownloader extends MyLibraryItemDownloader.FileDownload {
    public final MyLibraryItemDownloader downloader;

    public LayoutDownloader(MyLibraryItemDownloader downloader, int flags, boolean cache, int priority, int size) {
        // The qualified super call binds the inner FileDownload to this outer downloader.
        downloader.super(flags, cache, priority, size);
        this.downloader = downloader;
    }

    @Override
    public File getFile() {
        return downloader.libraryItem.getIndexDir();
    }
}

/*
 * A download slot whose target file is the item's zooms directory. Its flag bit, caching, priority
 * and expected size come from the caller.
 */
package app.library.parser;

import java.io.File;

public class ThumbnailDownloader extends MyLibraryItemDownloader.FileDownload {
    public final MyLibraryItemDownloader downloader;

    public ThumbnailDownloader(MyLibraryItemDownloader downloader, int flags, boolean cache, int priority, int size) {
        // The qualified super call binds the inner FileDownload to this outer downloader.
        downloader.super(flags, cache, priority, size);
        this.downloader = downloader;
    }

    @Override
    public File getFile() {
        return downloader.libraryItem.getZoomsDir();
    }
}

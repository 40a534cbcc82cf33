/*
 * Records byte counts on one file download and pushes the owning downloader's combined percentage
 * to the library item.
 */
package app.library.parser;

import app.download2.FileDownloader;

public final class DownloadProgressListener implements FileDownloader.ProgressListener {
    public final MyLibraryItemDownloader.FileDownload download;

    public DownloadProgressListener(MyLibraryItemDownloader.FileDownload fileDownload) {
        download = fileDownload;
    }

    @Override
    public final void onProgress(long bytesDone, long length) {
        // Both counters are written before getProgress runs, because getProgress reads them when
        // it sums every slot.
        download.bytesDone = bytesDone;
        download.bytesTotal = length;

        final MyLibraryItemDownloader pr = download.downloader;
        pr.libraryItem.updateProgress(pr.getProgress(), false);
    }
}

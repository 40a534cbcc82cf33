/*
 * Routes results from a library item downloader's reactive pipeline back into that downloader,
 * with the action chosen by the id fixed at construction. As an ObservableOnSubscribe it emits the
 * downloader's activation answer as a Boolean, which the issue-download and restart branches of
 * accept read. The masthead branch instead takes an ImageInfo and turns its two image ids into
 * single-file requests. The issue branch rebuilds the downloader's list of active file downloads
 * under that list's lock, using bits of the item's state to skip parts already finished, and then
 * enqueues the list.
 */
package app.library.parser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import catalog.ImageInfo;
import app.common.NetworkUtils;
import app.download2.FileDownloader;
import pdf.odyssey.PdfDocument;
import io.reactivex.functions.Consumer;
import app.resources.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Handles results for a {@link MyLibraryItemDownloader}; {@code id} selects the action:
 * 0 queues the masthead image downloads, 1 clears the white masthead request,
 * 2 queues the issue downloads, any other value restarts the current downloads.
 */
public final class CallbackDispatcher extends Object implements Consumer, ObservableOnSubscribe {
    /**
     * Downloader whose item, flags, request slots and file-download list the branches of accept
     * read and change.
     */
    public final MyLibraryItemDownloader owner;

    /**
     * Action selector, read only by accept and never changed after construction.
     */
    public final int id;

    /**
     * The type of value depends on id: a Boolean for 2 and the default branch, an ImageInfo for 0,
     * and ignored for 1; a value of another type throws ClassCastException at the cast.
     */
    @Override
    public void accept(Object value) {
        MyLibraryItemDownloader downloader;
        switch (id) {
            default:
                downloader = this.owner;
                // Restarts only when activation was granted and the item is still queued; a false
                // value does nothing.
                if (((Boolean) value).booleanValue() && downloader.libraryItem.isQueued()) {
                    // Walks the list returned by snapshotDownloaders() rather than the live
                    // downloaders field, which case 2 changes while holding its lock.
                    for (MyLibraryItemDownloader.FileDownload fileDownload : (ArrayList<MyLibraryItemDownloader.FileDownload>) (ArrayList) downloader.snapshotDownloaders()) {
                        fileDownload.startDownload();
                    }
                }
                return;
            case 2:
                downloader = this.owner;
                // Without activation nothing is queued, not even the widget download.
                if (!((Boolean) value).booleanValue()) {
                    return;
                }
                // While state bit 0x4 is clear, the widget download and the cid request start on
                // each pass, and they come before the connection checks below, so they run even
                // for free issues or on mobile data.
                if ((downloader.getState() & 0x4) == 0) {
                    downloader.startWidgetDownload();
                    downloader.requestCid();
                }
                // Free issues stop here, as do unsubscribed items when only a mobile connection is
                // up; the file-download list is then left as it was.
                if (downloader.libraryItem.isFreeIssue || (!downloader.libraryItem.isSubscribed && NetworkUtils.isMobileOnlyConnected())) {
                    return;
                }
                // Held across all the add and remove steps and the final enqueue loop, so the list
                // does not change while that loop walks it.
                synchronized (downloader.downloaders) {
                    // Search step runs only while bit 0x8 is clear and smart mode is on; otherwise
                    // the search downloader is dropped and bit 0x400 is set.
                    if ((downloader.getState() & 0x8) == 0 && downloader.libraryItem.enableSmart) {
                        if (downloader.searchDownloader.urls.isEmpty()) {
                            downloader.removeDownloader(downloader.searchDownloader);
                            File file = downloader.libraryItem.getLayoutDir();
                            // Nothing to download: write an empty placeholder archive.
                            if (!file.exists()) {
                                try {
                                    ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(file));
                                    zipOutputStream.putNextEntry(new ZipEntry("LOG"));
                                    zipOutputStream.closeEntry();
                                    zipOutputStream.flush();
                                    zipOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Setting 0x8 sends later passes to the else branch, which drops the
                            // search downloader and sets 0x400.
                            downloader.libraryItem.flags.set(downloader.getState() | 0x8);
                            downloader.libraryItem.updateFlags();
                        } else {
                            if (!downloader.downloaders.contains(downloader.searchDownloader))
                                downloader.downloaders.add(downloader.searchDownloader);
                        }
                    } else {
                        downloader.removeDownloader(downloader.searchDownloader);
                        // Once the search part is left out, the current progress is reported
                        // again.
                        downloader.libraryItem.flags.set(downloader.getState() | 0x400);
                        downloader.libraryItem.updateFlags();
                        downloader.libraryItem.updateProgress(downloader.getProgress(), true);
                    }
                    // Layout step works like the search step: an empty URL list marks bit 0x200 as
                    // done instead of queuing anything.
                    if ((downloader.getState() & 0x200) == 0 && downloader.libraryItem.enableSmart) {
                        if (!downloader.layoutDownloader.urls.isEmpty()) {
                            if (!downloader.downloaders.contains(downloader.layoutDownloader))
                                downloader.downloaders.add(downloader.layoutDownloader);
                        } else {
                            downloader.removeDownloader(downloader.layoutDownloader);
                            downloader.libraryItem.flags.set(downloader.getState() | 0x200);
                            downloader.libraryItem.updateFlags();
                        }
                    } else {
                        downloader.removeDownloader(downloader.layoutDownloader);
                    }
                    // Each remaining step adds its downloader once, guarded by contains, when its
                    // bit is clear and it has URLs, and removes it otherwise; preview uses bit
                    // 0x800 and content uses 0x10.
                    if ((downloader.getState() & 0x800) == 0 && !downloader.previewDownloader.urls.isEmpty()) {
                        if (!downloader.downloaders.contains(downloader.previewDownloader)) {
                            downloader.downloaders.add(downloader.previewDownloader);
                        }
                    } else {
                        downloader.removeDownloader(downloader.previewDownloader);
                    }
                    if ((downloader.getState() & 0x10) == 0 && !downloader.contentDownloader.urls.isEmpty()) {
                        if (!downloader.downloaders.contains(downloader.contentDownloader))
                            downloader.downloaders.add(downloader.contentDownloader);
                    } else {
                        downloader.removeDownloader(downloader.contentDownloader);
                    }
                    // Only one of the two page-image kinds is handled: with PDF support the
                    // first-page downloader (bit 0x80), otherwise the thumbnail downloader (bit
                    // 0x20); the one not chosen is left in the list as it was.
                    if (PdfDocument.isPDFSupported()) {
                        if ((downloader.getState() & 0x80) == 0 && !downloader.firstPageDownloader.urls.isEmpty()) {
                            if (!downloader.downloaders.contains(downloader.firstPageDownloader))
                                downloader.downloaders.add(downloader.firstPageDownloader);
                        } else {
                            downloader.removeDownloader(downloader.firstPageDownloader);
                        }
                    } else if ((downloader.getState() & 0x20) == 0 && !downloader.thumbnailDownloader.urls.isEmpty()) {
                        if (!downloader.downloaders.contains(downloader.thumbnailDownloader))
                            downloader.downloaders.add(downloader.thumbnailDownloader);
                    } else {
                        downloader.removeDownloader(downloader.thumbnailDownloader);
                    }
                    // Every listed downloader is enqueued, including ones kept from earlier
                    // passes.
                    for (MyLibraryItemDownloader.FileDownload fileDownload : downloader.downloaders)
                        fileDownload.enqueue();
                    return;
                }
            // Empties the slot so the next id-0 call can start a new white masthead request.
            case 1:
                this.owner.infoRequest.set((FileDownloader) null);
                return;
            case 0:
                break;
        }
        ImageInfo imageInfo = (ImageInfo) value;
        downloader = this.owner;
        ArrayList<String> whiteUrls = new ArrayList<>();
        // blockingGet waits on the calling thread until the image loader yields a URL for a 24 dp
        // image.
        whiteUrls.add(ImageInfo.ImageLoader.loadImage(imageInfo.whiteImageId, ScreenUtils.dpToPx(24)).blockingGet());
        FileDownloader whiteRequest = new FileDownloader(10, whiteUrls, downloader.libraryItem.getWhiteMastheadDir(), downloader.libraryItem);
        DownloadCallback whiteCallback = new DownloadCallback(downloader, 0);
        whiteRequest.completeListener.set(whiteCallback);
        // compareAndSet lets only one white request occupy the slot; if the slot is taken, this
        // request is built but never executed.
        if (downloader.infoRequest.compareAndSet((FileDownloader) null, whiteRequest))
            downloader.taskQueue.execute(whiteRequest);
        ArrayList<String> colorUrls = new ArrayList<>();
        colorUrls.add(ImageInfo.ImageLoader.loadImage(imageInfo.colorImageId, ScreenUtils.dpToPx(24)).blockingGet());
        FileDownloader colorRequest = new FileDownloader(10, colorUrls, downloader.libraryItem.getColorMastheadDir(), downloader.libraryItem);
        DownloadCallback colorCallback = new DownloadCallback(downloader, 1);
        colorRequest.completeListener.set(colorCallback);
        // The color request uses pendingRequest and callback id 1 in the same way.
        if (downloader.pendingRequest.compareAndSet((FileDownloader) null, colorRequest))
            downloader.taskQueue.execute(colorRequest);
    }

    /**
     * Emits a single value, the downloader's answer to requestActivation(false), and does not call
     * onComplete.
     */
    @Override
    public void subscribe(ObservableEmitter resultSink) {
        Boolean bool = this.owner.requestActivation(false);
        resultSink.onNext(bool);
    }

    public CallbackDispatcher(MyLibraryItemDownloader myLibraryItemDownloader, int id) {
        this.id = id;
        this.owner = myLibraryItemDownloader;
    }
}

/*
 * Downloads a document item's PDF. start gives up for free issues, on a mobile-only connection
 * without a subscription, or when no config is loaded. Otherwise, while holding the downloaders
 * lock, it appends the first format's content URL to a single PdfDownloadTarget, registers or
 * removes that target according to state bit 0x80, and enqueues every registered downloader. The
 * target writes to a "pdf" file in the item's base directory and deletes the PDF range files once
 * finished.
 */
package app.mylibrary;

import app.common.NetworkUtils;
import app.common.TaskExecutor;
import app.dispatch.Logger;
import app.library.parser.MyLibraryItemDownloader;
import app.social.ConfigHolder;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.publications.model.Document;

import java.io.File;
import java.util.List;

public class DocumentItemDownloader extends MyLibraryItemDownloader {
    public final DocumentItem item;
    /**
     * One target per downloader, reused by every start call.
     */
    public FileDownload downloadTarget = new PdfDownloadTarget(this, 128, false, 1, 60);

    public DocumentItemDownloader(DocumentItem item, TaskExecutor executor) {
        super(item, executor);
        this.item = item;
    }

    @Override
    public void start() {
        Logger.debug("MyLibraryDocumentItemDownloader", "start " + item);
        MyLibraryItem item = this.item;
        // Free issues are never downloaded by this path.
        if (item.isFreeIssue) {
            return;
        }

        // Without a subscription, a mobile-only connection makes start return silently.
        if (item.isSubscribed || !NetworkUtils.isMobileOnlyConnected()) {
            if (ConfigHolder.getHolder().getValue() == null) {
                Logger.error("MyLibraryDocumentItemDownloader", "smartFlowConfig is null");
            } else {
                // Holding the downloaders lock keeps concurrent start calls from interleaving
                // their URL and list changes.
                synchronized (downloaders) {
                    if ((getState() & 4) == 0) {
                        startWidgetDownload();
                        requestCid();
                    }

                    String serviceKey = ConfigHolder.getHolder().getValue().serviceKey;
                    List<Document.Format> formats = this.item.getDocument().getFormats();
                    String contentId = null;
                    if (formats != null && !formats.isEmpty()) {
                        // Only the first format's content id is used. A null first format or an
                        // empty list leaves no content id.
                        Document.Format format = formats.get(0);
                        if (format != null) {
                            contentId = format.getContentId();
                        }
                    }
                    // Every start call with a content id appends another URL to the same target.
                    if (contentId != null) {
                        // The URL is the service key followed by the content id, for example key
                        // "K/" and id "abc" give "K/abc".
                        downloadTarget.urls.add(String.format("%s%s", serviceKey, contentId));
                    }
                    // With bit 0x80 set the target is removed instead; the contains check stops it
                    // from being registered twice.
                    if ((getState() & 0x80) == 0) {
                        if (!downloaders.contains(downloadTarget)) {
                            downloaders.add(downloadTarget);
                        }
                    } else {
                        removeDownloader(downloadTarget);
                    }

                    // Enqueues every registered downloader, not only the PDF target.
                    for (FileDownload d : downloaders) {
                        d.enqueue();
                    }
                }
            }
        }
    }

    public class PdfDownloadTarget extends FileDownload {
        private final DocumentItemDownloader downloader;

        public PdfDownloadTarget(DocumentItemDownloader downloader, int flags, boolean isCacheable, int updateMillis, int timeout) {
            super(flags, isCacheable, updateMillis, timeout);
            this.downloader = downloader;
        }

        @Override
        public File getFile() {
            return new File(downloader.item.getBaseDir(true), "pdf");
        }

        @Override
        public void onFinished() {
            // The range files are deleted only after the whole download has finished.
            downloader.item.deletePdfRangeFiles();
        }
    }
}

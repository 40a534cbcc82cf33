/*
 * Gives callers page-level access to one library issue whose PDF is either one valid file or a set
 * of parts, each covering an inclusive page range. Without the whole file, startDownloads
 * registers every part in documents with a null value and queues the parts not yet on disk. Those
 * downloads run one at a time, and each finished part is copied into its part file, opened,
 * announced on the event bus, and then triggers the next. getOrOpenDocument lazily opens the whole
 * file or the part holding a page, while release and cancelDownloads stop queued work and free
 * opened documents. Locks on this, documents, segmentQueue and loadedPages guard the shared state
 * across event, download and caller threads.
 */
package pdf.odyssey;

import app.common.StorageUtils;
import app.common.TaskExecutor;

import app.di.AppComponent4;

import app.dispatch.Logger;

import app.download2.FileDownloader;

import app.events2.MyLibraryItemState;

import model.Attachment;

import bus.EventBus;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import io.reactivex.schedulers.Schedulers;

import app.files.FileUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PdfDocumentController {
	public final MyLibraryItem book;
	/**
	 * Pages whose part is on disk, in caller numbering; touched only under its own lock.
	 */
	public final HashSet<Integer> loadedPages = new HashSet<>();
    /**
     * Each part of the issue is a key from startDownloads on; its value stays null until the part
     * file is opened.
     */
    public final HashMap<Attachment, PdfDocument> documents = new HashMap<>();
    /** The running download of each part (none once the part is on disk) and its percent. */
    public final HashMap<Attachment, FileDownloader> downloaders = new HashMap<>();
    /**
     * Last published percent per part; an absent entry counts as 0 and a finished part holds 100.
     */
    public final HashMap<Attachment, Integer> progress = new HashMap<>();
    /**
     * These three values are passed to PdfDocument as deniedFlags, userName and sessionKey.
     */
    public int encryptionType;
    public String password;
    public String fileKey;

    public PdfDocument wholeDocument;
    public Disposable subscription;

    public PdfDocumentController(MyLibraryItem book, boolean observeDownloads) {
        this.book = book;

        encryptionType = AppComponent4.getInstance().environment.getDeniedFlags();
        password = AppComponent4.getInstance().environment.deviceUserName;
        fileKey = book.issueUrl;

        // A valid whole file is opened at once and no parts are downloaded.
        if(book.isPdfValid()) {
            wholeDocument = new PdfDocument(book, encryptionType, password, fileKey);
        } else if(observeDownloads) {
            // Runs on an io scheduler thread; the subscription is stored so release can dispose
            // it.
            subscription = MyLibraryItemState.observable()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<MyLibraryItemState>() {
                        @Override
                        public void accept(MyLibraryItemState state) throws Exception {
                            // An index 128 event with no tag for this book is taken as the whole
                            // file arriving; if it is valid, part downloads stop and part files
                            // are deleted, since getOrOpenDocument prefers the whole file.
                            if(state.item.equals(book)
                                    && state.index == 128
                                    && state.tag == null) {
                                if(book.isPdfValid()) {
                                    cancelDownloads(true);
                                }
                            } else if(state.item.equals(book)
                                    && state.index == -1) {
                                synchronized (documents) {
                                    if (wholeDocument == null
                                            && !book.isPdfValid()
                                            && documents.isEmpty()) {
                                        startDownloads(book);
                                    }
                                }
                            }
                        }
                    });
            startDownloads(book);
        }
    }

    /**
     * The range is inclusive; firstPage above lastPage adds nothing, and the set ignores
     * duplicates.
     */
    public final void markPagesLoaded(int firstPage, int lastPage) {
        synchronized (loadedPages){
            for (int i = firstPage; i <= lastPage; i++) {
                loadedPages.add(i);
            }
        }
    }

    /**
     * Polls the queue until it finds a part that still has a downloader and submits only that one;
     * finished parts or parts with no downloader are dropped. Each completion calls this again, so
     * downloads run one after another.
     */
    public final void startNextDownload() {
        synchronized (segmentQueue) {
            while (!segmentQueue.isEmpty()) {
                final FileDownloader downloader = downloaders.get(segmentQueue.poll());
                if (downloader != null) {
                    downloadExecutor.execute(downloader);
                    break;
                }
            }
        }
    }

    /** Where a part of the issue's PDF is kept once downloaded. */
    public final File partFile(Attachment attachment) {
        // For a part covering pages 1 to 10 this is part_1_10.pdf in the book's PDF folder.
        return new File(book.getPdfDir(), partName(attachment) + ".pdf");
    }

    public static String partName(Attachment attachment) {
        return "part_" + attachment.from + "_" + attachment.to;
    }

    /** Percent of the part downloaded so far. */
    public final int progressOf(Attachment attachment) {
        Integer value = progress.get(attachment);
        return value != null ? value : 0;
    }

    /**
     * Runs the same lookup without queue reordering; the completion listener uses it to open a
     * newly finished part.
     */
    public synchronized PdfDocument getDocument(int page) {
        return getOrOpenDocument(page, false);
    }

    /**
     * Tries the cached whole document first, then a whole file that has become valid, then the
     * first registered part whose inclusive range holds the page. Returns null when no part covers
     * the page, the part is still downloading, or its file has no pages.
     */
    public synchronized PdfDocument getOrOpenDocument(int page, boolean prio) {
        if(wholeDocument != null) {
            return wholeDocument;
        }
        if (book.isPdfValid()) {
            wholeDocument = new PdfDocument(book, encryptionType, password, fileKey);
            return wholeDocument;
        }
        synchronized (documents) {
            for(Attachment attachment: documents.keySet()) {
                if(page >= attachment.from && page <= attachment.to) {
                    PdfDocument document = documents.get(attachment);
                    if(document == null) {
                        File attachmentFile = partFile(attachment);
                        // A part is opened only once its file exists and its downloader is gone;
                        // the completion listener removes the downloader after copying the file,
                        // so a part whose copy has not finished is skipped.
                        if (attachmentFile.exists() && downloaders.get(attachment) == null) {
                            document = new PdfDocument(attachmentFile, book, encryptionType, password, fileKey);
                            // An offset of from - 1 makes the part's first page local page 1; for
                            // example, from 11 gives offset 10.
                            document.setStartPageOffset(attachment.from - 1);
                            // An empty part is released and not cached, so a later call tries to
                            // open it again.
                            if(document.getPageCount() <= 0) {
                                document.requestRelease();
                                Logger.error("PdfDocumentController", "There are no pages in the pdf. " + attachmentFile.getAbsolutePath() + " Size=" + attachmentFile.length());
                                return null;
                            }
                            documents.put(attachment, document);
                            markPagesLoaded(attachment.from, attachment.to);
                        } else if(prio
                                && downloaders.get(attachment) != null){
                            // On a priority request for a queued part, null is returned if that
                            // part is at the head; otherwise the head moves to the tail, so [A, B,
                            // C] asked for C becomes [B, C, A]. Either way no document is
                            // available yet.
                            synchronized (segmentQueue) {
                                if (segmentQueue.contains(attachment)) {
                                    final Attachment peek = segmentQueue.peek();
                                    if(attachment.equals(peek)) {
                                        return null;
                                    }
                                    segmentQueue.remove(peek);
                                    segmentQueue.offer(peek);
                                }
                            }
                        }
                    }
                    return document;
                }
            }
        }

        return null;
    }

    /** Opens the document holding the first page; false when it isn't there or can't be read. */
    public boolean open() {
        return getOrOpenDocument(1, true) != null;
    }

    public boolean isDocumentReady()  {
        // && binds tighter than ||, so this is true whenever there is no valid whole file (the
        // part path), and otherwise only when the whole document holds a non-zero handle.
        return !book.isPdfValid() || wholeDocument != null && wholeDocument.m_nativePdfDoc != 0;
    }

    public boolean isPageLoaded(int page) {
        // An open whole document contains every page.
        if (wholeDocument != null) {
            return true;
        }
        synchronized (loadedPages) {
            return loadedPages.contains(page);
        }
    }

    /**
     * Keeps downloaded part files on disk, unlike the whole-file event path, which deletes them.
     */
    public void release() {
        if(wholeDocument != null) {
            wholeDocument.requestRelease();
            wholeDocument = null;
        }
        cancelDownloads(false);

        if(subscription != null) {
            subscription.dispose();
        }
    }

    public final void cancelDownloads(boolean removeFiles) {
        // segmentQueue and downloadExecutor stay null until startDownloads finds at least one
        // part. Clearing the queue first stops startNextDownload from submitting another part when
        // the running one ends.
        if(segmentQueue != null) {
            synchronized (segmentQueue) {
                segmentQueue.clear();
            }
        }
        synchronized (documents) {
            // Cancels every downloader still registered; with removeFiles, finished part files are
            // deleted too.
            for (Attachment attachment : documents.keySet()) {
                if (downloaders.get(attachment) != null) {
                    downloaders.get(attachment).cancel();
                }
                if (removeFiles) {
                    File attachmentFile = partFile(attachment);
                    if (attachmentFile.exists()) {
                        attachmentFile.delete();
                    }
                }
            }
            // Opened parts are released and all registrations dropped, so getOrOpenDocument finds
            // no part afterwards.
            for (PdfDocument document : documents.values()) {
                if (document != null) {
                    document.requestRelease();
                }
            }
            documents.clear();
        }
        // After shutdown, resuming needs a new startDownloads, which creates a fresh executor.
        if(downloadExecutor != null) {
            downloadExecutor.shutdown();
        }
    }

    /**
     * Both are replaced each time startDownloads finds parts.
     */
    public TaskExecutor downloadExecutor;
    public ArrayBlockingQueue<Attachment> segmentQueue;

    public final void startDownloads(MyLibraryItem item) {
        final List<Attachment> attachments;
        // Only the list reference is read under the item's lock; the list itself is iterated
        // afterwards without it.
        synchronized (item) {
            attachments = item.attachments;
        }
        // Every part is registered with null first, so getOrOpenDocument can also find parts
        // already on disk.
        synchronized (documents) {
            documents.clear();
            for(Attachment attachment: attachments) {
                documents.put(attachment, null);
            }
        }

        if(!attachments.isEmpty()) {
            // Uses one worker thread and a task queue sized to the part count; thread priority 2
            // is below the normal priority of 5.
            downloadExecutor = new TaskExecutor("PdfDocumentController-DownloadManager",
                    new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(attachments.size()),
                            new TaskExecutor.NamedThreadFactory("PdfDocumentController-DownloadManager") {
                                @Override
                                public Thread newThread(Runnable r) {
                                    final Thread thread = super.newThread(r);
                                    thread.setPriority(2);
                                    return thread;
                                }
                            }));

            // Capacity equals the part count, so each part offered once always fits.
            segmentQueue = new ArrayBlockingQueue<>(attachments.size());
            for (final Attachment attachment : attachments) {
                try {
                    final File file = partFile(attachment);
                    // A non-empty part file counts as downloaded: its pages are marked, and it
                    // gets no downloader or queue entry.
                    if (file.exists()
                            && file.length() != 0) {
                        markPagesLoaded(attachment.from, attachment.to);
                        continue;
                    }

                    // Downloads into a temp file in the cache temp folder, which is moved into the
                    // part file only on success.
                    downloaders.put(attachment, new FileDownloader(
                            2,
                            attachment.items,
                            File.createTempFile("chunk",
                                    partName(attachment),
                                    StorageUtils.getCacheSubdir("temp")),
                            book));

                    downloaders.get(attachment).progressListener.set(new FileDownloader.ProgressListener() {
                        @Override
                        public void onProgress(long read, long total) {
                            // Computed in float and truncated, e.g. 3,500,000 of 10,000,000 bytes
                            // gives 35; with total 0 and read above 0 the result is
                            // Integer.MAX_VALUE, which the below-100 check ignores.
                            int progress = (int) (read * 100 * 1f / total);
                            if (progressOf(attachment) != progress) {
                                if (progress < 100) {
                                    // Only changes of at least 5 points are stored and posted:
                                    // with 35 stored, 38 is skipped and 40 is published. Setting
                                    // 100 is left to the completion listener.
                                    if (Math.abs(progressOf(attachment) - progress) >= 5) {
                                        PdfDocumentController.this.progress.put(attachment, progress);
                                        final MyLibraryItemState event = new MyLibraryItemState(book, 128, attachment);
                                        event.enabled = false;
                                        try {
                                            EventBus.instance.bus.post(event);
                                        } catch (Throwable ex) {
                                            AppComponent4.getInstance().preferenceStore.logException(ex);
                                        }
                                    }
                                }
                            }
                        }
                    });

                    downloaders.get(attachment).completeListener.set(new FileDownloader.CompletionListener() {
                        @Override
                        public void onComplete(boolean succeeded, File file) {
                            // On success the temp file becomes the part file, and only then is the
                            // downloader removed, which allows opening; getDocument opens it at
                            // once, and the event announces the part.
                            if (succeeded) {
                                try {
                                    FileUtils.copy(file, partFile(attachment), true);
                                    FileUtils.delete(file);
                                    downloaders.remove(attachment);
                                    PdfDocumentController.this.progress.put(attachment, 100);

                                    markPagesLoaded(attachment.from, attachment.to);
                                    getDocument(attachment.from);
                                    try {
                                        EventBus.instance.bus.post(new MyLibraryItemState(book, 128, attachment));
                                    } catch (Throwable ex) {
                                        AppComponent4.getInstance().preferenceStore.logException(ex);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs on success and failure alike, so one failed part does not stall
                            // the rest.
                            startNextDownload();
                        }
                    });

                    synchronized (segmentQueue) {
                        segmentQueue.offer(attachment);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            // Starts the first queued part; the rest follow through the completion listener.
            startNextDownload();
        }
    }
}

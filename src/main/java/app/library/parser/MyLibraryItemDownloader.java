/*
 * Coordinates downloading the files of one library item. Each FileDownload slot pairs a flag bit,
 * a target from the item and an expected size. Enqueueing a slot creates a FileDownloader that
 * runs on the task queue, or first looks up URLs when none are known. requestActivation fetches
 * and parses the activation XML for a random region, registering listeners for download URLs and
 * item metadata, and wipes downloaded content when the expunge version changes. getProgress merges
 * all slots into one percentage, and cancelAll stops the widget request, every slot request and
 * the first-page task.
 */
package app.library.parser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import app.expunge.ExpungeDao;
import app.pages.PageListStore;
import app.di.AppComponent4;
import model.Attachment;
import bus.EventBus;
import app.dispatch.ActionDispatcher;
import app.dispatch.Logger;
import pdf.odyssey.PdfDocument;
import pdf.odyssey.PdfDocumentController;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import api.CatalogApi;
import app.common.Holder;
import app.common.NetworkUtils;
import app.common.TaskExecutor;
import app.download2.FileDownloader;
import app.dispatch2.CidRequest;
import app.events2.MyLibraryItemState;
import app.files.FileUtils;
import app.auth3.ElementTextListener;
import app.article2.IssueLayout;
import services.ServiceHolder;
import app.expunge2.ExpungeXmlParser;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public class MyLibraryItemDownloader {

    private static final String TAG = "MyLibraryItemDownloader";
    /**
     * Holds the running widget preview request. A non-null value blocks a second
     * startWidgetDownload; it is cleared on success or by cancelAll.
     */
    public final AtomicReference<FileDownloader> widgetRequest = new AtomicReference<>();
    public MyLibraryItem libraryItem;
    public final AtomicReference<FileDownloader> infoRequest = new AtomicReference<>();
    public final AtomicReference<FileDownloader> pendingRequest = new AtomicReference<>();
    /**
     * Filled through compareAndSet in FirstPageDownloader, so a second render is not scheduled
     * while one is held. cancelAll clears and cancels it.
     */
    public final AtomicReference<TaskExecutor.Task> firstPageTask = new AtomicReference<>();
    /**
     * Slots counted by getProgress and stopped by cancelAll. Every access locks the list itself.
     */
    public final List<FileDownload> downloaders = new ArrayList<>(5);
    /**
     * The constructor arguments are flag bit, cacheable, priority and expected size; for example,
     * content uses bit 16, is cacheable, has priority 5 and weight 34. When a slot's bit is set in
     * the item's flags, getProgress treats that slot as complete.
     */
    public FileDownload contentDownloader = new ContentDownloader(this, 16, true, 5, 34);
    public FileDownload previewDownloader = new PreviewDownloader(this, 2048, true, 5, 2);
    public FileDownload thumbnailDownloader = new ThumbnailDownloader(this, 32, true, 1, 60);
    public FileDownload layoutDownloader = new LayoutDownloader(this, 512, true, 5, 3);
    public FileDownload firstPageDownloader = new FirstPageDownloader(this, 128, false, 1, 60);
    public FileDownload searchDownloader = new SearchIndexDownloader(this, 8, true, 10, 1);
    /**
     * Executor that runs all slot and widget requests. cancelTask on it stops them.
     */
    public final TaskExecutor taskQueue;
    public Disposable subscription;

    public MyLibraryItemDownloader(final MyLibraryItem libraryItem, TaskExecutor queue) {
        this.libraryItem = libraryItem;
        this.taskQueue = queue;
    }

    /**
     * Copies under the lock so callers can iterate without holding it while other threads add or
     * remove slots.
     */
    public final List<FileDownload> snapshotDownloaders() {
        synchronized (downloaders) {
            return new ArrayList<>(downloaders);
        }
    }

    /**
     * One file fetched for the item. The slot owns its URL list, its in-flight FileDownloader, and
     * the byte counters written by DownloadProgressListener.
     */
    public abstract class FileDownload {
        public final List<String> urls = new ArrayList<>(6);

        public final int flags;

        /**
         * Null while idle. enqueue sets it once through compareAndSet, and cancelAll or
         * removeDownloader clears it.
         */
        public final AtomicReference<FileDownloader> currentRequest = new AtomicReference<>();
        public final MyLibraryItemDownloader downloader = MyLibraryItemDownloader.this;

        public volatile long bytesDone;
        public volatile long bytesTotal;
        /**
         * Weight used by getProgress until every slot reports a real total or is flagged done.
         */
        public volatile long expectedSize;

        public final boolean cacheable;
        public final int priority;

        public FileDownload(int flags, boolean cache, int priority, int size) {
            this.flags = flags;
            this.cacheable = cache;
            this.priority = priority;
            expectedSize = size;
        }

        public abstract File getFile();

        public boolean finished;

        public boolean running;
        public boolean queued;

        public void onFinished() {
        }

        /**
         * Does nothing unless enqueue has installed a request. With known URLs it runs that
         * request; otherwise it starts an asynchronous lookup first.
         */
        public final void startDownload() {
            final FileDownloader request = currentRequest.get();
            if (request == null) {
                return;
            }
            if (!urls.isEmpty()) {
                // The request gets this slot's own list rather than a copy.
                request.urls = urls;
                if (request.urls == null) {
                    request.urls = new ArrayList<>();
                }
                taskQueue.execute(request);
            } else {
                // No urls known yet: fetch them first
                final CallbackDispatcher req = new CallbackDispatcher(downloader, 3);
                (new ObservableCreate<>(req))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribe(new CallbackDispatcher(downloader, 4), ActionDispatcher.LOG_SYNC_ERROR);
            }
        }

        /**
         * Builds a FileDownloader writing to getFile with this slot's priority, wires the progress
         * and completion listeners, then publishes it atomically.
         */
        public void enqueue() {
            if (currentRequest.get() != null) { // Already started
                return;
            }

            final FileDownloader req = new FileDownloader(priority, urls, getFile(), downloader.libraryItem);
            final DownloadProgressListener progressListener = new DownloadProgressListener(this);
            req.progressListener.set(progressListener);

            final DownloadCallback completeListener = new DownloadCallback(this);
            req.completeListener.set(completeListener);

            // If another thread installed a request between the check above and here, this one is
            // dropped unstarted.
            if (!currentRequest.compareAndSet(null, req)) {
                return;
            }

            // With no URLs, startDownload takes its lookup branch, since currentRequest is now
            // set.
            if (!urls.isEmpty()) {
                downloader.taskQueue.execute(req);
            } else {
                startDownload();
            }
        }

    }

    /**
     * Returns 0 to 100 across all slots. If every slot is flagged done or knows its byte total,
     * real bytes are summed, using file length for done slots. Otherwise each slot contributes its
     * expected size as a weight: fully when done, or scaled by its byte fraction.
     */
    public final int getProgress() {
        long overallProgress = 0;
        long overallMax = 0;
        boolean allHaveSizes = true;

        List<FileDownload> list = snapshotDownloaders();
        for (FileDownload fd : list) {
            // A single slot with neither its flag nor a total switches the whole sum to
            // expected-size weights.
            allHaveSizes &= ((fd.downloader.libraryItem.getFlags() & fd.flags) != 0) || (fd.bytesTotal != 0);
        }

        for (FileDownload fd : list) {
            // In byte mode, a done slot is measured by its file length instead of the counters,
            // which may never have been set.
            long size = allHaveSizes ?
                    ((fd.downloader.libraryItem.getFlags() & fd.flags) != 0) ? fd.getFile().length() : fd.bytesTotal :
                    fd.expectedSize;
            overallMax += size;

            long bytesDone;
            if (allHaveSizes)
                bytesDone = ((fd.downloader.libraryItem.getFlags() & fd.flags) != 0) ? fd.getFile().length() : fd.bytesDone;
            else
                bytesDone = ((fd.downloader.libraryItem.getFlags() & fd.flags) != 0) ? fd.expectedSize :
                        (fd.bytesTotal == 0 ? 0 : fd.expectedSize * fd.bytesDone / fd.bytesTotal);
            overallProgress += bytesDone;
        }

        // With no slots, or all sizes zero, it returns 0 and avoids dividing by zero.
        if (overallMax == 0)
            return 0;

        // Clamped so the result never exceeds 100.
        if (overallProgress > overallMax)
            overallProgress = overallMax;
        // Example: 17 done of 34 gives 17 * 100 / 34 = 50.
        return (int) (overallProgress * 100L * 1.0f / overallMax);
    }

    public int getState() {
        return libraryItem.getFlags();
    }

    /**
     * Renders page 1 at the given scale into a PNG under the item's pdfcache/1 directory. Work is
     * skipped when a non-empty file for that scale already exists.
     */
    public static void renderPageCache(MyLibraryItemDownloader downloader, float scale, PdfDocumentController documentController) {
        final PdfDocument doc = documentController.getDocument(1);
        if (doc != null) {
            // The name is the scale in percent; for example, scale 1.08 gives page-108. Two scales
            // that round to the same percent share one file.
            final File outFile = new File(downloader.libraryItem.getSubDir("/pdfcache/" + 1), String.format(Locale.US,"page-%.0f", scale * 100));

            if (outFile.exists() && outFile.length() > 0) {
                return;
            }

            int width = (int) (doc.getWidth(1) * scale);
            int height = (int) (doc.getHeight(1) * scale);

            try {
                final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawColor(0xFFFFFFFF);
                // Subtracting 0x1000000 turns a positive sortOrder, read as RGB, into an opaque
                // color; for example, 0x00FF00 becomes 0xFF00FF00. Otherwise -1, which is opaque
                // white.
                int background = downloader.libraryItem.sortOrder > 0 ? downloader.libraryItem.sortOrder - 0x1000000 : -1;

                // The PNG is written only when rendering reports success. Any exception from
                // creating or writing the bitmap is printed and swallowed.
                if (doc.renderPageToBitmapWithBackground(bitmap, 1, scale, scale, background)) {
                    try {
                        // Creates the pdfcache directories on first write.
                        outFile.getParentFile().mkdirs();
                        final FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.close();
                        bitmap.recycle();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Clears item flag bits 8, 1 and 0x200, deletes the layout and index files, and tells the
     * rewards manager to drop the issue.
     */
    public final void removeDownloadedFiles() {
        libraryItem.flags.set(libraryItem.getFlags() & ~8 & ~1 & ~0x200);

        File f = libraryItem.getLayoutDir();
        if (f != null && f.exists()) {
            f.delete();
        }
        f = libraryItem.getIndexDir();
        if (f.exists()) {
            f.delete();
        }

        AppComponent4.getInstance().getRewardsManager().deleteIssue(libraryItem);
    }

    public void start() {
        // Runs CidRequest on an io thread and hands its result to a CallbackDispatcher; the
        // Disposable is kept in subscription.
        Logger.debug(TAG, "start " + libraryItem);
        final CidRequest request = new CidRequest(this);
        subscription = (new SingleFromCallable<>(request))
                .subscribeOn(Schedulers.io())
                .subscribe(new CallbackDispatcher(this, 2), ActionDispatcher.LOG_SYNC_ERROR);
    }

    /** Parses the activation response of a random region and refreshes the item's download metadata. */
    public final synchronized boolean requestActivation(boolean checkExpunge) {
        // Fetches only when online, the item has a region, and the first-page slot has no URLs
        // yet. Otherwise it returns whether those URLs are already known.
        if (NetworkUtils.isConnected() && !libraryItem.regionIds.isEmpty() && firstPageDownloader.urls.isEmpty()) {
            final Holder<Date> expirationDate = new Holder<>();
            // Picks one region at random. nextInt(size) stays in range because the list is
            // non-empty here.
            String regionId = libraryItem.regionIds.get(new Random().nextInt(libraryItem.regionIds.size()));
            // Listeners are attached to the SAX element tree before fetching, and each fires as
            // its element ends during parsing.
            RootElement root = new RootElement("http://tempuri.org/", "ActivationResponse");
            root.getChild("http://tempuri.org/", "Certificate").setEndTextElementListener(new IssueXmlFieldListener(this, 0));
            root.getChild("http://tempuri.org/", "Issue").setEndTextElementListener(new IssueXmlFieldListener(this, 9));
            root.getChild("http://tempuri.org/", "EncryptionType").setEndTextElementListener(new IssueXmlFieldListener(this, 10));
            // ExpirationDate and ExpirationTime both write into the same expirationDate holder.
            root.getChild("http://tempuri.org/", "ExpirationDate").setEndTextElementListener(new IssueDateListener(this, expirationDate, 0));
            root.getChild("http://tempuri.org/", "ExpirationTime").setEndTextElementListener(new IssueDateListener(this, expirationDate, 1));

            final Holder<Integer> protLevel = new Holder<>();
            final Holder<Integer> maxScreenshots = new Holder<>();
            root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "ScreenshotProtectionLevel").setEndTextElementListener(new ElementTextListener(protLevel, 17));
            root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "EnableTTS").setEndTextElementListener(new IssueXmlFieldListener(this, 11));
            root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "MaxNumberOfScreenshot").setEndTextElementListener(new ElementTextListener(maxScreenshots, 18));

            root.getChild("http://tempuri.org/", "LayoutVersion").setEndTextElementListener(new IssueIntSettingListener(this, checkExpunge));

            final Holder<String> versionHolder = new Holder<>();
            root.getChild("http://tempuri.org/", "ExpungeVersion").setEndTextElementListener(new ElementTextListener(versionHolder, 19));
            // ExpungeVersion and ExpungeID both target versionHolder.
            root.getChild("http://tempuri.org/", "ExpungeID").setEndTextElementListener(new ElementTextListener(versionHolder, 15));

            root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "IsRightToLeft").setEndTextElementListener(new IssueXmlFieldListener(this, 1));

            root.getChild("http://tempuri.org/", "DownloadUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(
                    new IssueXmlFieldListener(this, 2));
            root.getChild("http://tempuri.org/", "WordIndexUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(
                    new IssueXmlFieldListener(this, 3));
            root.getChild("http://tempuri.org/", "SmartLayoutUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(
                    new IssueXmlFieldListener(this, 4));
            root.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth").getChild("http://tempuri.org/", "Url").setEndTextElementListener(
                    new IssueXmlFieldListener(this, 5));
            root.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight").getChild("http://tempuri.org/", "Url").setEndTextElementListener(
                    new IssueXmlFieldListener(this, 6));
            root.getChild("http://tempuri.org/", "ZoomUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(
                    new IssueXmlFieldListener(this, 7));
            root.getChild("http://tempuri.org/", "StatusCode").setEndTextElementListener(
                    new IssueXmlFieldListener(this, 8));

            final ArrayList<Attachment> attachments = new ArrayList<>();

            final Holder holder = new Holder<>();

            Element pageRangeElement = root.getChild("http://tempuri.org/", "PartialDownloadUrls").getChild("http://tempuri.org/", "PageRange");
            // The PageRange start listener and its Url listener share holder and attachments.
            pageRangeElement.setStartElementListener(new IssueDateInfoStartListener(holder, attachments, 0));
            pageRangeElement.getChild("http://tempuri.org/", "Url").setEndTextElementListener(new ElementTextListener(holder, 16));

            PageListStore pagesInfo = null;
            // Pages are parsed only while flag 0x40 is unset. The bit is set below once pages
            // arrive, so later activations skip this step.
            if ((libraryItem.getFlags() & 0x40) == 0) {
                Element pagesElement = root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Pages");
                IssueLayout issueLayout = new IssueLayout(libraryItem);
                pagesInfo = new PageListStore(issueLayout, "http://tempuri.org/", pagesElement);
            }


            // The parser replaces the stored expunges when the response holds some; when it holds
            // none they are deleted once the fetch has ended, so a failed fetch leaves them.
            ExpungeXmlParser expungeParser = new ExpungeXmlParser(libraryItem, "http://tempuri.org/",
                    root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Expunges"));

            try {
                // Parsing happens during the fetch. On an error it returns false before the
                // attachments, expunge cleanup, version handling and saves below run.
                HttpRequestHelper.fetchContent(regionId, root.getContentHandler());
            } catch (AssertionError | Exception e) {
                e.printStackTrace();
                return false;
            }
            if (expungeParser.expunges.isEmpty()) {
                ExpungeDao.deleteForItem(libraryItem);
            }

            // Replaced under the item's monitor so code that locks the item sees either the old
            // list or the full new one.
            synchronized (libraryItem) {
                libraryItem.attachments = attachments;
            }

            // MaxNumberOfScreenshot takes precedence: nonzero stores 0 and zero stores 1. Failing
            // that, the protection level is stored as is. With neither, the old value stays.
            if (maxScreenshots.value != null) {
                libraryItem.lastRequestId = maxScreenshots.value != 0 ? 0 : 1;
            } else if (protLevel.value != null) {
                libraryItem.lastRequestId = protLevel.value;
            }

            // Only a non-null version that differs triggers this, and only when checkExpunge is
            // true. It clears flag bits and deletes the pages, layout, thumbnail and cache.
            if (checkExpunge && versionHolder.value != null
                    && !versionHolder.value.equals(libraryItem.expungeVersion)) {
                libraryItem.flags.set(libraryItem.getFlags() & ~0x10 & ~1);

                final File pagesDir = libraryItem.getPagesDir();
                if (pagesDir != null && pagesDir.exists()) {
                    pagesDir.delete();
                }
                if (libraryItem.hasLayout()) {
                    removeDownloadedFiles();
                }
                libraryItem.flags.set(libraryItem.getFlags() & ~4 & ~1);

                File widgetFile = libraryItem.getThumbnailDir();
                if (widgetFile.exists()) {
                    widgetFile.delete();
                }

                final File cacheDir = libraryItem.getCacheDir();
                FileUtils.deleteRecursively(cacheDir);
            }

            // Stored even when null, so a response without a version resets it.
            libraryItem.expungeVersion = versionHolder.value;
            libraryItem.readDate = new Date();
            MyLibraryItemDbAdapter.updateDownloadDate(libraryItem);

            if (pagesInfo != null && pagesInfo.pages != null && pagesInfo.pages.size() > 0) {
                libraryItem.flags.set(libraryItem.getFlags() | 0x40);
                libraryItem.updateFlags();
            }

            try {
                // Event failures are logged rather than thrown, so updateItem still runs.
                EventBus.instance.events.post(new MyLibraryItemState(libraryItem, -1, null));
            } catch (Throwable e) {
                AppComponent4.getInstance().preferenceStore.logException(e);
            }

            MyLibraryItemDbAdapter.updateItem(libraryItem);

            return true;
        }
        return !firstPageDownloader.urls.isEmpty();
    }

    public void requestCid() {
        // Returns early while infoRequest holds a request.
        if (infoRequest.get() != null) {
            return;
        }

        // Fetches mastheads for the item's cid. Success and error go to dispatchers in modes 0 and
        // 1.
        CatalogApi.getMastheads(ServiceHolder.getService(), libraryItem.getCid())
                .observeOn(Schedulers.computation())
                .subscribe(new CallbackDispatcher(this, 0), new CallbackDispatcher(this, 1));
    }

    public void startWidgetDownload() {
        if (widgetRequest.get() != null) {
            return;
        }

        // The preview is sized to the widget width in pixels. An empty URL means there is nothing
        // to fetch.
        final String previewUrl = libraryItem.loadPreviewImage(AppComponent4.getInstance().appContext.getResources().getDimensionPixelSize(R.dimen.widget_mylibrary_width));
        if (TextUtils.isEmpty(previewUrl)) {
            return;
        }

        ArrayList<String> urls = new ArrayList<>();
        urls.add(previewUrl);
        final FileDownloader request = new FileDownloader(10, urls, libraryItem.getThumbnailDir(), libraryItem);

        final FileDownloader.CompletionListener listener = new FileDownloader.CompletionListener() {
            @Override
            public void onComplete(boolean success, File file) {
                if (success) {
                    if (libraryItem.advertisement != null) {
                        try {
                            libraryItem.showAdvertisement();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // accumulateAndGet ORs bit 4 in atomically so concurrent flag changes are not
                    // lost.
                    libraryItem.flags.accumulateAndGet(4, (state, flag) -> state | flag);
                    libraryItem.updateFlags();
                    libraryItem.updateProgress(getProgress(), true);

                    // Cleared only on success, so a later call can start a new download.
                    widgetRequest.set(null);
                } else {
                    // On failure it re-runs the stored request. Retries end once cancelAll nulls
                    // widgetRequest or the request is cancelled.
                    FileDownloader req = widgetRequest.get();
                    if (req == null || req.isCancelled()) {
                        return;
                    }
                    taskQueue.execute(req);
                }
            }
        };
        request.completeListener.set(listener);

        // The listener is attached before publishing. If another caller wins the race, its request
        // runs and this one is discarded.
        if (widgetRequest.compareAndSet(null, request)) {
            taskQueue.execute(request);
        }
    }

    /**
     * Stops the widget request, every slot request and the first-page task. Each reference is
     * nulled so later starts begin fresh.
     */
    public void cancelAll() {
        FileDownloader req = widgetRequest.getAndSet(null);
        if (req != null) {
            taskQueue.cancelTask(req);
        }

        for (FileDownload fd : snapshotDownloaders())
            taskQueue.cancelTask(fd.currentRequest.getAndSet(null));

        TaskExecutor.Task task = firstPageTask.getAndSet(null);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Cancels the slot's request and drops the slot from the list, so getProgress and cancelAll no
     * longer see it. A null slot is ignored.
     */
    public void removeDownloader(FileDownload fd) {
        if (fd != null) {
            taskQueue.cancelTask(fd.currentRequest.getAndSet(null));
            synchronized (downloaders) {
                downloaders.remove(fd);
            }
        }
    }
}

/*
 * Wraps one Document as a library item: the document comes either from JSON, which is parsed, or
 * from an object that is serialized to JSON, and both constructors keep that JSON in
 * cachedDateText. Nearly every getter reads the model through getDocument, which throws while no
 * document is set. Download state lives in bits of flags; each change is written back with
 * MyLibraryItemDbAdapter.updateState under storageId. delete first cancels any queued download,
 * then removes the item from the library and the database, and then runs file and stats cleanup on
 * the shared TaskExecutor.
 */
package app.mylibrary;

import android.text.TextUtils;

import app.article2.Issue;
import app.article2.IssueLayout;
import io.reactivex.internal.operators.single.SingleFromCallable;
import app.common.NetworkUtils;
import app.common.TaskExecutor;
import kotlin.LazyKt;
import app.di.AppComponent4;
import app.dispatch2.RequestTask;
import app.download2.DownloadItemHolder;
import bus.EventBus;
import app.expunge.ExpungeDao;
import app.files.FileUtils;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import io.reactivex.Single;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import app.social.ConfigHolder;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.publications.model.Document;
import com.squareup.moshi.Moshi;

import downloads.LibraryEntry;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import pagedb.ArticleScripts;

public final class DocumentItem extends MyLibraryItem {
    /**
     * Stays null when JSON parsing fails in the string constructor, so later getters throw through
     * getDocument.
     */
    public Document document;
    public DocumentPages documentPages;
    public final Lazy actions;

    @SuppressWarnings("this-escape")
    public DocumentItem(String str) {
        // The actions are created lazily, so the LibraryEntry is only built on the first getIssueId
        // call.
        actions = LazyKt.lazy(new ActionsFactory(this));
        issueStatus = CatalogItem.PublicationType.Document;
        cachedDateText = str;
        requiredFlags = 132;
        try {
            // An IOException is only printed, which leaves document and issueCode unset. A JSON
            // null fails checkNotNull instead, and that failure is not caught, so it leaves the
            // constructor.
            Document parsed = new Moshi.Builder().build().adapter(Document.class).fromJson(str);
            Intrinsics.checkNotNull(parsed);
            document = parsed;
            // The library and the reader read the issue code's field too (its folder, its notification).
            issueCode = getIssueCode();
        } catch (IOException e11) {
            e11.printStackTrace();
        }
        sortOrder = 0;
    }

    @SuppressWarnings("this-escape")
    public DocumentItem(Document document) {
        actions = LazyKt.lazy(new ActionsFactory(this));
        issueStatus = CatalogItem.PublicationType.Document;
        this.document = document;
        issueCode = getIssueCode();
        // Serializes after issueCode is set, so both constructors end with cachedDateText holding
        // the document's JSON.
        cachedDateText = new Moshi.Builder().build().adapter(Document.class).toJson(document);
        requiredFlags = 132;
        sortOrder = 0;
    }

    @Override
    public String getCid() {
        // A null id throws here, because toString is called on it.
        return getDocument().getId().toString();
    }

    @Override
    public String getTitle() {
        return getDocument().getTitle();
    }

    @Override
    public String getIssueCode() {
        Object id = getDocument().getId();
        // For example, id 42 gives "doc_id_42", and a null id gives "doc_id_null".
        return "doc_id_" + id;
    }

    @Override
    public Long getPublishTime() {
        Object id = getDocument().getId();

        Integer num = null;
        if (id instanceof Integer) {
            num = (Integer) id;
        }

        // An id that is not an Integer, such as a string, falls back to its hashCode, which may be
        // negative.
        int i11 = num == null ? getDocument().getId().hashCode() : num;

        Integer ownerId = getDocument().getOwnerId();

        // The two numbers are joined as text, not added: id 12 with owner 345 gives "12345", so
        // 12345; a missing owner appends 0, so 12 gives 120. A negative owner ("12-3") or more
        // digits than a long holds makes parseLong throw NumberFormatException.
        return Long.parseLong("" + i11 + (ownerId == null ? 0 : ownerId));
    }

    @Override
    public Issue getIssueId() {
        // The first call builds a LibraryEntry through ActionsFactory, and every later call
        // returns that same object, cast to Issue.
        return (Issue) actions.getValue();
    }

    @Override
    public int getPageCount() {
        // Zero means "not yet computed", so a document with no pages repeats the search on every
        // call.
        if (pageCount == 0) {
            List<Document.Format> formats = getDocument().getFormats();
            Document.Format element;
            if (formats == null) {
                element = null;
            } else {
                // first format that is missing or not known to have no pages
                Iterator<Document.Format> iterator = formats.iterator();
                boolean empty;
                // Skips formats whose page list is present but empty; a null format, or one with a
                // null page list, ends the search. If no format remains, for example with an empty
                // list, this throws NoSuchElementException. For example, [0 pages, 5 pages] gives
                // 5.
                do {
                    if (!iterator.hasNext()) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    element = iterator.next();
                    List<Document.Format.Page> pages;
                    empty = element != null && (pages = element.getPages()) != null && pages.size() == 0;
                } while (empty);
            }

            // A null format or a null page list chosen by the search counts as 0 pages.
            if (element != null) {
                List<Document.Format.Page> pages = element.getPages();
                pageCount = pages != null ? pages.size() : 0;
            } else {
                pageCount = 0;
            }
        }
        return pageCount;
    }

    @Override
    public String loadPreviewImage(int previewVersion) {
        ConfigHolder state = ConfigHolder.getHolder().getValue();
        String str = null;
        // With no config, or an empty service key, the method returns null.
        String str2 = state == null ? null : state.serviceKey;
        if (!TextUtils.isEmpty(str2)) {
            Document.Thumbnail thumbnail = getDocument().getThumbnail();
            if (thumbnail != null) {
                str = thumbnail.getImageId();
            }

            // A missing thumbnail or image id leaves str null, which %s formats as the text "null"
            // after the key.
            str = String.format("%s%s", str2, str);
        }

        return str;
    }

    @Override
    public String getDefaultTitle() {
        return "";
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    @Override
    public String getServiceName() {
        return "";
    }

    @Override
    public String getSourceUrl() {
        return "";
    }

    @Override
    public int getStorageVersion() {
        // Serves as the thumbnail width; 0 when the thumbnail or its width is missing.
        Document.Thumbnail thumbnail = getDocument().getThumbnail();
        if (thumbnail != null) {
            Integer width = thumbnail.getWidth();
            if (width != null) {
                return width;
            }
        }

        return 0;
    }

    /** The width of the document's thumbnail page (0 when unknown). */
    public int getPageWidth() {
        return getStorageVersion();
    }

    /** The document's thumbnail image URL (the width goes in as a URL parameter later). */
    public String getThumbnailUrl(int width) {
        return loadPreviewImage(width);
    }

    @Override
    public int getRank() {
        // Returns the thumbnail height, with the same 0 fallback as getStorageVersion.
        Document.Thumbnail thumbnail = getDocument().getThumbnail();
        if (thumbnail != null) {
            Integer height = thumbnail.getHeight();
            if (height != null) {
                return height;
            }
        }

        return 0;
    }

    @Override
    public boolean isPreviewEnabled() {
        // Null-safe comparison; true only for exactly "RTL". DocumentPages.isRtl reads this value.
        return Intrinsics.areEqual(getDocument().getReadingDirection(), "RTL");
    }

    @Override
    public Single<IssueLayout> loadLayout(boolean z11) {
        RequestTask requestTask = new RequestTask(this);
        // SingleFromCallable runs RequestTask only once subscribed, and then on the io scheduler.
        return new SingleFromCallable<>(requestTask).subscribeOn(Schedulers.io());
    }

    @Override
    public void markForRefresh() {
        setDownloadReady(true);
    }

    @Override
    public void setDownloadReady(boolean z11) {
        if (z11) {
            // Ready sets both 0x1000 and 0x100; not ready keeps 0x100 and clears 0x1000. For
            // example, 0x1002 with false becomes 0x102.
            flags.set(getFlags() | 0x1000 | 0x100);
        } else {
            flags.set((getFlags() | 0x100) & ~0x1000);
        }
        if (z11) {
            // Listeners are told only when the item becomes ready.
            EventBus.instance.events.post(new DownloadItemHolder(this));
        }

        MyLibraryItemDbAdapter.updateState(storageId, getFlags());
        // cancelDownload acts only while the item is queued, so after persisting this stops any
        // download still running.
        cancelDownload();
    }

    @Override
    public void setDownloadEnabled(boolean z11) {
        // Does nothing for items that are readable or already queued; a free preview goes on only
        // when z11 is true.
        if (!isReadable() && !isQueued()) {
            if (!isFreePreview() || z11) {
                // Sets bit 2 when subscribed, on Wi-Fi, or when the remote config does not require
                // Wi-Fi-only downloads. Otherwise it marks the download ready instead. In both
                // cases the storage component is then asked to start the download.
                if (isSubscribed || NetworkUtils.isWifiConnected() || !AppComponent4.getInstance().getRemoteConfig().isWifiOnlyDownload()) {
                    flags.set(getFlags() | 2);
                } else {
                    setDownloadReady(true);
                }

                AppComponent4.getInstance().storageComponent.startDownload(storageId);
            }
        }
    }

    @Override
    public MyLibraryItem setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    @Override
    public void cancelDownload() {
        if (isQueued()) {
            progressListener = null;
            AppComponent4.getInstance().storageComponent.stopDownload(publishTime);
            // Bit 2 is cleared and persisted only after the storage component has been told to
            // stop.
            flags.set(getFlags() & ~2);
            MyLibraryItemDbAdapter.updateState(storageId, getFlags());
        }
    }

    @Override
    public void clearProgressListener() {
        progressListener = null;
    }

    @Override
    public void stopDownload() {
        clearDownloadFlags(true);
    }

    @Override
    public void clearDownloadFlags(boolean isReadable) {
        // Clears both ready bits and persists them, then calls setDownloadEnabled(true), which can
        // queue and start the download again; stopDownload goes through this same path.
        flags.set(getFlags() & ~0x1000 & ~0x100);
        MyLibraryItemDbAdapter.updateState(storageId, getFlags());
        setDownloadEnabled(true);
    }

    @Override
    public void delete() {
        if (isQueued()) {
            // Stopping a queued download before removal keeps the storage component from working
            // on an item that is being deleted.
            cancelDownload();
        }

        AppComponent4.getInstance().getMyLibrary().removeItem(this);
        MyLibraryItemDbAdapter.deleteItem(this);
        // The item is already gone from the library and the database, and its files are removed
        // later on the executor thread.
        TaskExecutor.shared.execute(new DeleteTask(this, this));
    }

    public final Document getDocument() {
        Document document = this.document;
        if (document != null) {
            return document;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("document");
            // throwUninitializedPropertyAccessException always throws; this line is never reached
            // and exists only for Java's return-path rules.
            throw null;
        }
    }

    /**
     * Both fields hold the same DocumentItem, because delete passes this twice.
     */
    private final class DeleteTask extends TaskExecutor.Task {
        private final MyLibraryItem item;
        private final DocumentItem documentItem;

        public DeleteTask(MyLibraryItem item, DocumentItem documentItem) {
            super("MyLibraryItem delete");
            this.item = item;
            this.documentItem = documentItem;
        }

        @Override
        public void run() {
            // Removes, in order, page scripts, expunge records, stats keyed by issueCode, item
            // files, the cache directory and the rewards entry.
            ArticleScripts.deletePages(item);
            ExpungeDao.deleteForItem(item);
            MyLibraryStatsDbAdapter.deleteStats(documentItem.issueCode);
            documentItem.clearFiles();
            FileUtils.deleteRecursively(documentItem.getCacheDir());
            AppComponent4.getInstance().getRewardsManager().deleteIssue(item);
        }
    }

    /**
     * Supplies the value for the actions Lazy; Kotlin's default lazy calls invoke at most once.
     */
    private final class ActionsFactory extends Lambda implements Function0 {
        private final DocumentItem documentItem;

        public ActionsFactory(DocumentItem documentItem) {
            super(0);
            this.documentItem = documentItem;
        }

        @Override
        public Object invoke() {
            return new LibraryEntry(documentItem);
        }
    }
}

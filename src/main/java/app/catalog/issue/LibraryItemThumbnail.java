/*
 * Shows a DocumentItem, BookItem or MyLibraryItem as a thumbnail that supports an edit mode for
 * selection. The constructor subscribes to the edit-mode stream, the selected-items stream and
 * LibraryItemEvent posts on the global EventBus, adding each subscription to the shared
 * CompositeDisposable so disposing it ends them. loadImage picks an image source by the runtime
 * type of issueInfo, and onClick either toggles selection or opens the item by type.
 * postSelectionChange reports selection through the same EventBus.
 */
package app.catalog.issue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.bookcatalog.BookRepository;
import app.common.Analytics2;
import app.common.ServiceIssueInfo;
import app.common.UrlBuilder;
import app.di.AppComponent4;
import app.events2.LibraryItemEvent;
import app.feed.CallbackDispatcher;
import app.gallery.IdleTimeoutActivity;
import app.issue.CallbackRouter;
import app.issue.NewspaperOpener;
import app.issue.OpenBookErrorHandler;
import app.issue.OpenBookHelper;
import app.mylibrary.DocumentItem;
import app.navigation.BaseNavigator.RouterLookup;
import app.render.SizeSnapper;
import bus.EventBus;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.publications.model.Document;
import io.reactivex.disposables.CompositeDisposable;
import downloads.BookItem;
import pdf.odyssey.PdfDocument;
import pdf.odyssey.PdfDocumentController;
import io.reactivex.internal.functions.Functions;
import com.bumptech.glide.load.model.GlideUrl;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.observable.ObservableFilter;
import app.article2.Page;
import app.article2.PageRect;
import app.pdf.PdfPageModel;
import app.progress.ProgressTransformer;
import kotlin.Pair;
import kotlin.Unit;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import events.ItemSelectionEvent;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.PublishSubject;
import android.text.TextUtils;
import thumbnails.ThumbnailItem;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Set;

public final class LibraryItemThumbnail extends IssueItemBase {
    public final OpenBookHelper downloadManager;
    public final BookRepository imageLoader;
    public final ReplaySubject<Boolean> editModeSubject;
    public final PublishSubject<LibraryItemEvent.ItemEventType> libraryEventSubject;
    /**
     * Together with editMode it decides isBulkSelected; neither is set in the constructor, so both
     * start false.
     */
    public boolean selectAll;

    public static final int DEFAULT_FLAGS = 0;
    public final UrlBuilder pageRequests;
    public boolean editMode;

    public LibraryItemThumbnail(
            ServiceIssueInfo issueInfo,
            CompositeDisposable compositeDisposables,
            String baseUrl,
            int width,
            int height,
            Observable<Set<MyLibraryItem>> selectedItemsObservable,
            Observable<Boolean> isInEditModeObservable,
            OpenBookHelper downloadManager,
            BookRepository imageLoader) {
        super(
                issueInfo,
                compositeDisposables,
                baseUrl,
                width,
                height,
                false,
                false,
                false,
                NewspaperFilter.FilterMode.Downloaded,
                224);

        this.pageRequests = new UrlBuilder();
        this.editModeSubject = ReplaySubject.create();
        this.libraryEventSubject = PublishSubject.create();
        this.downloadManager = downloadManager;
        this.imageLoader = imageLoader;

        // Errors on these streams are not handled here; Functions.ON_ERROR_MISSING passes them to
        // the global RxJava error handler.
        compositeDisposables.add(isInEditModeObservable.subscribe(new SubscriptionEventHandler(this, 0), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));

        compositeDisposables.add(selectedItemsObservable.subscribe(new CallbackDispatcher(this, issueInfo), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));

        // LibraryItemEvent posts are filtered by one handler instance and consumed by another,
        // both bound to this item.
        compositeDisposables.add(new ObservableFilter<>(EventBus.instance.observe(LibraryItemEvent.class), new SubscriptionEventHandler(this, 1)).subscribe(new SubscriptionEventHandler(this, 2)));
    }

    public final boolean isBulkSelected() {
        // Select-all counts only while edit mode is on; selectAll alone has no effect.
        return this.editMode && this.selectAll;
    }

    @Override
    public Object loadImage() {
        // Type checks run in order and the first two return, so a DocumentItem or BookItem never
        // reaches the PDF branch; anything unmatched falls through to the base loader.
        ServiceIssueInfo item = this.issueInfo;
        if (item instanceof DocumentItem) {
            DocumentItem documentItem = (DocumentItem) item;
            String thumbnailUrl = documentItem.getThumbnailUrl(documentItem.getPageWidth());
            // A null thumbnail URL becomes an empty string before splitting, and a null split
            // result yields no image.
            Pair urlParts = this.pageRequests.splitUrl(thumbnailUrl == null ? "" : thumbnailUrl,
                    new UrlBuilder.Parameters(this.issueInfo.getCid(), null, null, null, null, null,
                            Integer.valueOf(SizeSnapper.snapWidth(width)), null, null, 446));
            if (urlParts == null) {
                return null;
            }
            return ThumbnailItem.create((String) urlParts.getFirst(), (String) urlParts.getSecond());
        }
        if (item instanceof BookItem) {
            String previewUrl = this.pageRequests.buildUrl(((BookItem) item).getPreviewUrl(),
                    new UrlBuilder.Parameters(null, null, null, null, null, null,
                            Integer.valueOf(SizeSnapper.snapWidth(width)), null, null, 447));
            // An empty or missing preview URL yields no image rather than a blank GlideUrl.
            return !TextUtils.isEmpty(previewUrl) ? new GlideUrl(previewUrl) : null;
        }
        if (item instanceof MyLibraryItem) {
            MyLibraryItem libraryItem = (MyLibraryItem) item;
            // Downloaded PDF issues render their thumbnail from the local document
            if (PdfDocument.isPDFSupported() && libraryItem.hasPdf() && libraryItem.isDownloadComplete()) {
                Page page = new Page(1);
                page.issue = libraryItem;
                page.bounds = new PageRect(0, 0, libraryItem.getStorageVersion(), libraryItem.getRank());
                PdfDocumentController source = new PdfDocumentController(libraryItem, false);
                // If the local PDF cannot be opened, the method falls back to super.loadImage()
                // instead of returning a page model.
                if (source.open()) {
                    return new PdfPageModel(source, page, false, true);
                }
            }
        }
        return super.loadImage();
    }

    @Override
    public BookRepository getBookRepository() {
        return this.imageLoader;
    }

    @Override
    public OpenBookHelper getOpenBookHelper() {
        return this.downloadManager;
    }

    @Override
    public RibbonType getRibbonType() {
        // New when issueInfo is not a MyLibraryItem, or is one that is neither read nor favorite;
        // otherwise SampleBook only for a favorite BookItem, else None, so a read non-favorite
        // library item gets None.
        return !(issueInfo instanceof MyLibraryItem && ((MyLibraryItem) issueInfo).isRead()) &&
                !(issueInfo instanceof MyLibraryItem && ((MyLibraryItem) issueInfo).isFavorite) ?
                RibbonType.New :
                issueInfo instanceof MyLibraryItem && ((MyLibraryItem) issueInfo).isFavorite &&
                        issueInfo instanceof BookItem ?
                        RibbonType.SampleBook : RibbonType.None;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void onClick(Context context, View view, boolean isLongPress) {
        // In edit mode every tap, long or short, becomes a selection toggle.
        if (this.editMode) {
            this.postSelectionChange();
        } else if (!isLongPress && AppComponent4.getInstance().getReaderManager().isReaderEnabled()) {

            // Items open by type only on a normal tap with the reader enabled; a long press or
            // disabled reader drops to the branches below.
            if (issueInfo instanceof DocumentItem) {
                // The Document is rebuilt from just the cid, title and reading direction.
                NewspaperOpener.openDocument((IdleTimeoutActivity) context, new Document(
                        ((DocumentItem) issueInfo).getCid(),
                        issueInfo.getTitle(),
                        null,
                        ((DocumentItem) issueInfo).getDocument().getReadingDirection(),
                        null,
                        null,
                        null));
            } else if (issueInfo instanceof BookItem) {
                Bundle bundle = new Bundle();
                // The book goes in the Bundle under this key for the retained controller pushed
                // next.
                bundle.putSerializable("BookDetailsViewController.Book", ((BookItem) issueInfo).book);
                Router router = RouterLookup.Companion.findRouter(context);
                AppComponent4.getInstance().getPageCache().pushRetainedController(router, bundle);
            } else {
                Router router = RouterLookup.Companion.findRouter(context);
                if (router != null) {
                    AppComponent4.getInstance().getPageCache()
                            .pushIssueByDate(router, issueInfo.getCid(),
                                    issueInfo.getServiceName(), issueInfo.getIssueDate());
                }
            }


        } else if (issueInfo instanceof BookItem) {

            // The open runs on the io scheduler and its result arrives on the main thread behind
            // ProgressTransformer's progress display; success goes to CallbackRouter, failure to
            // OpenBookErrorHandler, and without a router or helper nothing happens.
            Router router = RouterLookup.Companion.findRouter(context);
            if (router != null) {
                OpenBookHelper downloadManager = this.downloadManager;
                if (downloadManager != null) {
                    BookItem bookItem = (BookItem) issueInfo;
                    Activity activity = (Activity) context;
                    CompositeDisposable disposables = subscription;
                    Single single = downloadManager.openBook(bookItem.book, bookItem.isFavorite)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(new ProgressTransformer<>(activity));
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                            new CallbackRouter(router),
                            new OpenBookErrorHandler(downloadManager, activity, view, 1));
                    single.subscribe(observer);
                    // Adding the observer to the item's CompositeDisposable cancels a pending open
                    // when that container is disposed.
                    disposables.add(observer);
                }
            }

        } else {

            Activity activity = RouterLookup.Companion.findActivity(context);
            if (activity != null) {
                // The cast inside the callback needs issueInfo to be a MyLibraryItem on this path;
                // nothing happens when no Activity is found for the context.
                Analytics2.openNewspaper(activity, subscription, issueInfo, () -> {
                    Intent intent = AppComponent4.getInstance().getPageCache().intentForLibraryItem((MyLibraryItem) issueInfo);
                    activity.startActivity(intent);
                    return Unit.INSTANCE;
                });
            }

        }
    }

    public final void postSelectionChange() {
        // Only MyLibraryItem entries can be selected this way; other items are ignored.
        if (!(issueInfo instanceof MyLibraryItem)) return;
        // XOR with true negates isBulkSelected: during a select-all in edit mode the event carries
        // false, otherwise true.
        EventBus.instance.subject.onNext(new ItemSelectionEvent((MyLibraryItem) issueInfo, isBulkSelected() ^ true));
    }
}

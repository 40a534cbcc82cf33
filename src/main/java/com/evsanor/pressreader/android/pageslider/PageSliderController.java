/*
 * Holds the page slider's state for one publication and drives loading of its page thumbnails.
 * loadVisiblePages gathers the pages the PdfDocumentController reports as loaded and offers the
 * not-yet-requested ones to notifyPagesReady, which posts those present in bitmapCache to the
 * owning view's handler. It then starts a PageLoader for each page not yet in renderedPages.
 * renderedPages, requestedPages and bitmapCache are each guarded by locking the collection itself,
 * since PageLoader writes renderedPages from a scheduler thread. The row and section helpers turn
 * pageRows and page order into page-number ranges.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Bitmap;

import app.di.AppComponent4;

import app.article2.Page;

import io.reactivex.internal.schedulers.ExecutorScheduler;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.dispatch4.DispatchRunnable;

import pdf.odyssey.PdfDocumentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import io.reactivex.functions.Function;

import androidx.collection.LruCache;

import pageslider.PageGroup;
import pageslider.PageSliderItem;
import pageslider.ZipFileLoader;

import app.common.TaskExecutor;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.Observable;

public class PageSliderController {

    /**
     * One core and one maximum thread with an unbounded queue, so work given to this scheduler
     * runs one task at a time in submission order; it is static and shared by every controller.
     */
    public static final Scheduler loaderScheduler =
            new ExecutorScheduler(new ThreadPoolExecutor(
                    1, 1, 1, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>(),
                    new TaskExecutor.NamedThreadFactory("PageSliderController")), false);
    /**
     * Pixel height from a dimension resource; PageLoader uses it as the requested height of each
     * thumbnail.
     */
    public final int imageHeight;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public HashMap<Integer, List<Page>> pageRows = new HashMap<>();
    /**
     * At most 20 entries, because the default sizeOf counts each entry as one; notifyPagesReady
     * treats a page as ready only when it has an entry here.
     */
    public final LruCache<Page, CachedPage> bitmapCache = new LruCache<>(20);
    /**
     * Page numbers whose thumbnail file came out non-empty; written by PageLoader under this set's
     * lock.
     */
    public final HashSet<Integer> renderedPages = new HashSet<>();
    /**
     * Page numbers already offered to notifyPagesReady by loadVisiblePages; a number is kept even
     * when its page had no cache entry, so that path never offers it again.
     */
    public final HashSet<Integer> requestedPages = new HashSet<>();
    public final io.reactivex.disposables.CompositeDisposable loadDisposables = new io.reactivex.disposables.CompositeDisposable();
    public MyLibraryItem publication;
    public PdfDocumentController renderer;
    public List<PageSliderItem> listeners = new ArrayList<>();
    public boolean paused;
    public boolean running;
    public Page currentPage;
    public List<PageGroup> pageHandlers = new ArrayList<>();
    public ZipFile zipFile;

    /** Whether the slider is open (shown and loading its pages). */
    public boolean isOpen() {
        return running;
    }

    public PageSliderController() {
        imageHeight = AppComponent4.getInstance().appContext.getResources().
            getDimensionPixelOffset(R.dimen.slider_item_image_height);
    }

    public final void loadVisiblePages() {
        // Clearing disposes the previous batch, so running PageLoaders see isDisposed, stop
        // waiting and emit nothing; this happens even when the method returns early below.
        loadDisposables.clear();
        try {
            if (paused) {
                return;
            }
            MyLibraryItem publication = this.publication;
            if (publication == null || publication.articles == null || renderer == null) {
                return;
            }
            int pageCount = publication.getPageCount();
            // The lock on renderedPages is taken again further down; Java monitors are reentrant, so
            // the inner block does not deadlock.
            synchronized (renderedPages) {
                ArrayList<Page> pagesToLoad = new ArrayList<>();

                for (int i = 1; i <= pageCount; i++) {
                    if (renderer.isPageLoaded(i)) {
                        Page page = publication.articles.getPage(i);
                        if (page != null) {
                            pagesToLoad.add(page);
                        }
                    }
                }

                //immediately notify listeners about pages that are already in cache
                if (!pagesToLoad.isEmpty()) {
                    synchronized (requestedPages) {
                        ArrayList<Page> pagesReady = new ArrayList<>();
                        for (Page page : pagesToLoad) {
                            if (!requestedPages.contains(page.pageNumber)) {
                                pagesReady.add(page);
                                requestedPages.add(page.pageNumber);
                            }
                        }
                        notifyPagesReady(pagesReady);
                    }
                }

                //remove pages whose thumbnails were already rendered from pagesToLoad
                synchronized (renderedPages) {
                    for (int i = 0; i < pagesToLoad.size(); i++) {
                        // PageLoader adds a page to renderedPages only when its thumbnail file is
                        // non-empty.
                        if (renderedPages.contains(pagesToLoad.get(i).pageNumber)) {
                            // Stepping i back after remove keeps the element that shifted into
                            // slot i from being skipped.
                            pagesToLoad.remove(i);
                            i--;
                        }
                    }
                }

                if (!pagesToLoad.isEmpty()) {
                    // Each remaining page is delayed by one second and mapped to a Single backed
                    // by a PageLoader; the iteration is subscribed on loaderScheduler,
                    // flatMapSingle is told not to delay errors, and the emitted pages are dropped
                    // by the empty consumer, so results show only through renderedPages.
                    loadDisposables.add(Observable.fromIterable(pagesToLoad)
                                    .delay(1L, TimeUnit.SECONDS).flatMapSingle(
                            new Function() {
                                @Override
                                public Object apply(Object page) throws Exception {
                                    return Single.create(new PageLoader(PageSliderController.this, (Page) page, renderer));
                                }
                            }, false)
                            .subscribeOn(loaderScheduler)
                            .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Resolves the page lazily from the publication's currentPageNumber and caches it; it stays
     * null, and is looked up again on the next call, while publication or its articles are
     * missing.
     */
    public Page getCurrentPage() {
        if (currentPage == null) {
            MyLibraryItem publication = this.publication;
            if (publication != null && publication.articles != null) {
                currentPage = publication.articles.getPage(publication.currentPageNumber);
            }
        }
        return currentPage;
    }

    /** The last page of the row that holds the page; the page itself when no row holds it. */
    public Page getRowLastPage(Page page) {
        // Example: a row of pages 8 and 9 gives {8, 9} and returns page 9; a one-page row gives
        // its only number, so the page of that number comes back.
        int[] range = getPageRange(page);
        if (range == null || publication == null || publication.articles == null) {
            return page;
        }
        Page last = publication.articles.getPage(range[range.length - 1]);
        return last != null ? last : page;
    }

    /**
     * First and last page numbers of the section that starts at sectionPage: the run of pages in
     * reading order that share its section name (a page without a section is a section of its own).
     */
    public int[] getSectionRange(Page sectionPage) {
        // Example: with pages 4, 5 and 6 in section Sports and page 7 in News, starting at page 4
        // the loop sets inSection at 4, extends last to 5 then 6, and breaks at 7, giving {4, 6}.
        int first = sectionPage.pageNumber;
        int last = first;
        if (publication != null && publication.articles != null && sectionPage.section != null
                && sectionPage.section.length() > 0) {
            boolean inSection = false;
            for (Page page : publication.articles.getPagesOrdered(false)) {
                // The start page is matched by identity, so if that object is not in the ordered
                // list the result is the single page.
                if (page == sectionPage) {
                    inSection = true;
                } else if (inSection) {
                    if (!sectionPage.section.equals(page.section)) {
                        break;
                    }
                    last = page.pageNumber;
                }
            }
        }
        // min and max order the pair when reading order runs toward lower numbers.
        return first == last ? new int[]{first} : new int[]{Math.min(first, last), Math.max(first, last)};
    }

    // first and last page numbers of the row that contains the page
    public int[] getPageRange(Page page) {
        List<Page> referenceRow = null;
        int[] result = null;
        HashMap<Integer, List<Page>> pageRows = this.pageRows;
        if (page != null && pageRows != null) {
            // HashMap iteration order is unspecified, so a page held in several rows may match any
            // of them; contains compares with equals.
            for (List<Page> row : pageRows.values()) {
                if (row.contains(page)) {
                    referenceRow = row;
                    break;
                }
            }
        }

        if (referenceRow != null && referenceRow.size() > 0) {
            int leftIndex = 0;
            int rightIndex = referenceRow.size() - 1;

            int leftRow = referenceRow.get(leftIndex).pageNumber;
            // Pages between the first and last entries do not affect the range.
            int rightRow = referenceRow.size() > 1
                    ? referenceRow.get(rightIndex).pageNumber : leftRow;
            int left = Math.min(leftRow, rightRow);
            int right = Math.max(leftRow, rightRow);
            if (left == right) {
                return new int[]{left};
            }
            result = new int[]{left, right};
        }
        // Null when the page is null or in no row.
        return result;
    }

    public PageGroup findHandler(Page page) {
        if (page == null) return null;
        for (PageGroup handler : pageHandlers) {
            if (handler.containsPage(page)) {
                return handler;
            }
        }
        return null;
    }

    public final io.reactivex.disposables.Disposable subscribeToPages() {
        // The loader built with 1 is the Single's source and runs on the io scheduler; the one
        // built with 0 consumes its result on the Android main thread.
        ZipFileLoader zipFileLoader = new ZipFileLoader(this, 1);
        Single zipFileSingle = Single.create(zipFileLoader)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ZipFileLoader(this, 0), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
        zipFileSingle.subscribe(observer);
        // Disposing the returned observer cancels delivery of the result.
        return observer;
    }

    public final void notifyPagesReady(List<Page> pages) {
        if (pages.isEmpty()) {
            return;
        }
        ArrayList<Page> pagesReady = new ArrayList<>();
        // LruCache.get also marks each found entry as most recently used.
        synchronized (bitmapCache) {
            for (Page page : pages) {
                CachedPage cachePage = bitmapCache.get(page);
                if (cachePage != null) {
                    pagesReady.add(page);
                }
            }
        }
        if (!pagesReady.isEmpty()) {
            // the controller is owned by PageSliderView, which delivers the ready pages
            PageSliderView.Controller controller = (PageSliderView.Controller) this;
            // The ready pages are delivered later, on the handler's thread, not within this call.
            controller.owner.handler.post(new DispatchRunnable(controller, pagesReady));
        }
    }

    public void setCurrentPage(Page page) {
        if (page == null) {
            currentPage = null;
        } else {
            Page oldPage = getCurrentPage();
            currentPage = page;
            // getCurrentPage above may first resolve the old page lazily; publication must be set
            // here, and it is updated only when the page number changes.
            if (oldPage == null || oldPage.pageNumber != page.pageNumber) {
                publication.setCurrentPageNumber(page.pageNumber);
            }
        }
    }

    /**
     * Value type of bitmapCache; notifyPagesReady checks only whether an entry exists.
     */
    public static class CachedPage {
        public Bitmap bitmap;
        public Page page;
        public boolean failed;
        public boolean loaded;
    }
}

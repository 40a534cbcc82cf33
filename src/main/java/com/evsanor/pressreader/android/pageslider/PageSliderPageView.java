/*
 * One page thumbnail in the page slider. bindPage attaches a page and its controller, sizes the
 * view from the page's decoded image width, marks whether the current page falls in this page's
 * range, then calls setLoadingState. That either shows an entry from the controller's shared
 * bitmapCache or starts loadPageImage, which runs PageBitmapLoader on the io scheduler and binds
 * the result on the main thread; cancelLoading disposes any load in flight. bindPage must run with
 * a non-null page before a load, since loading reads pageProvider.
 */
package com.evsanor.pressreader.android.pageslider;


import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article2.Page;
import app.di.AppComponent4;
import app.render.PageBitmaps;
import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;

import io.reactivex.Single;

import pdf.odyssey.PdfDocumentController;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import androidx.collection.LruCache;

public class PageSliderPageView extends LinearLayout {
    /**
     * Read from resources at class load, so AppComponent4's app context must exist first.
     */
    public static int defaultImageHeight =
            AppComponent4.getInstance().appContext.getResources().getDimensionPixelOffset(
                    R.dimen.slider_item_image_height);

    static {
        AppComponent4.getInstance().appContext.getResources().getDimensionPixelOffset(
                R.dimen.slider_item_width);
    }

    public final View pageRoot;
    public final View currentIndicator;
    public final View dividerView;
    public final TextView pageNumberText;
    public final ImageView previewImage;
    /**
     * Controller from the last bindPage with a page; loads read its bitmapCache and renderer.
     */
    public PageSliderController pageProvider;
    /**
     * Measured in bindPage; 0 when no page is bound.
     */
    public int imageWidth;

    /**
     * Subscription of the current image load; null or disposed when none is in flight.
     */
    public Disposable loadDisposable;
    public Page page;
    /**
     * Tracks the last setLoadingState call: true after a request to load, false after loading is
     * turned off.
     */
    public boolean loadRequested;
    public View tintView;
    public View logoView;
    /**
     * Page numbers covered by this item; only the first and last are used, as an inclusive range.
     */
    public int[] pageOffsets;

    public PageSliderPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getLayoutId is called here from the constructor, so an override runs before the subclass
        // constructor and must not rely on its fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        pageRoot = findViewById(R.id.pageSliderRoot);
        findViewById(R.id.imageParent);
        currentIndicator = findViewById(R.id.viewSliderCurrent);
        dividerView = findViewById(R.id.viewDivider);
        pageNumberText = (TextView)findViewById(R.id.txtPageNumber);
        previewImage = (ImageView)findViewById(R.id.imagePreview);
        tintView = findViewById(R.id.imageTint);
        logoView = findViewById(R.id.logo);
    }


    public int getLayoutId() {
        return R.layout.page_slider_page;
    }

    public static int getImageHeight() {
        return defaultImageHeight;
    }

    private void setImage(PageSliderController.CachedPage cachedPage) {
        this.previewImage.setImageBitmap(cachedPage.bitmap);
        // The tint shows while the entry is marked loaded; the logo shows when the render failed
        // or there is no bitmap.
        this.tintView.setVisibility(cachedPage.loaded ? View.VISIBLE : View.INVISIBLE);
        this.logoView.setVisibility(!cachedPage.failed && (cachedPage.bitmap != null) ? View.INVISIBLE : View.VISIBLE);
    }

    public void bindPage(PageSliderController controller, Page page, Page currentPage) {
        Page previousPage = this.page;
        this.page = page;
        // A null page hides the view, zeroes its width and stops any load; setLoadingState at the
        // end then returns at once.
        this.setVisibility((page == null) ? View.GONE : View.VISIBLE);
        if (this.page == null) {
            this.imageWidth = 0;
            cancelLoading();
        } else {
            this.pageProvider = controller;
            this.pageOffsets = controller.getPageRange(this.page);
            this.pageNumberText.setGravity(((page != null) && page.layout.isRtl()) ? Gravity.RIGHT : Gravity.LEFT);
            this.imageWidth = measurePageWidth();
            this.pageRoot.getLayoutParams().width = imageWidth;
            if (ScreenUtils.isTablet() && page != null) {
                this.pageNumberText.setText(page.label);
            }

            boolean isCurrent = false;
            // The current page counts when its number lies in this item's inclusive range: offsets
            // {4, 5} with current page 5 make this item current.
            if (currentPage != null && currentPage.pageNumber >= this.pageOffsets[0] && currentPage.pageNumber <= this.pageOffsets[this.pageOffsets.length - 1]) {
                isCurrent = true;
            }

            this.currentIndicator.setVisibility(isCurrent ? View.VISIBLE : View.INVISIBLE);
            // findViewById gives null when the layout has no viewDivider; the divider shows only
            // when this item is not current.
            if (this.dividerView != null)
                this.dividerView.setVisibility((!isCurrent) ? View.VISIBLE : View.INVISIBLE);

            // Logo width is 10dp less than the image, capped at 60dp: a 40dp image gives a 30dp
            // logo, a 100dp image gives 60dp.
            this.logoView.getLayoutParams().width = Math.min(this.imageWidth - ScreenUtils.dp(10), ScreenUtils.dp(60));
            // Rebinding the same page keeps its image and any load in flight; a different page
            // clears the image so the old one never shows.
            if (previousPage == null || !previousPage.equals(page)) {
                this.cancelLoading();
                this.previewImage.setImageBitmap(null);
            }
        }
        setLoadingState(true, false);
    }

    /**
     * Overridden by the compact view to measure at its own height.
     */
    public int measurePageWidth() {
        Page page = this.page;
        return PageBitmaps.decodeOptions(page.layout.getLibraryItem(), page.pageNumber, 0, defaultImageHeight).outWidth;
    }


    public void cancelLoading() {
        if (this.loadDisposable != null && !this.loadDisposable.isDisposed()) {
            this.loadDisposable.dispose();
        }

        this.loadDisposable = null;
    }

    /**
     * Requires the page and controller set by bindPage; starts by dropping any earlier load.
     */
    public final void loadPageImage() {
        this.cancelLoading();
        final PageSliderController provider = this.pageProvider;
        Page page = this.page;
        int imageHeight = getPageImageHeight();
        LruCache<Page, PageSliderController.CachedPage> cache = provider.bitmapCache;
        Single<PageSliderController.CachedPage> observable = null;
        synchronized (cache) {
            PageSliderController.CachedPage ret = provider.bitmapCache.get(page);
            // A cached entry is reused only if its bitmap exists and is not recycled; otherwise a
            // fresh load starts.
            if (ret != null && ret.bitmap != null && !ret.bitmap.isRecycled()) {
                if (ret.loaded && !ret.failed) {
                    PdfDocumentController renderer = provider.renderer;
                    // A placeholder entry is evicted once the renderer has the page loaded,
                    // so the better image is loaded now.
                    if (renderer != null && renderer.isPageLoaded(page.pageNumber)) {
                        provider.bitmapCache.remove(page);
                        ret = null;
                    }
                }

                observable = (ret != null) ? Single.just(ret) : null;
            }
        }

        // Load the image in the background when no usable bitmap is cached
        if (observable == null) {
            observable = Single.create(new PageBitmapLoader(provider, page, imageHeight)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
        // Results arrive on the main thread for the view update; no error handler is supplied, so
        // errors go to RxJava's missing-handler default.
        loadDisposable = observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object object) throws Exception {
                PageSliderController.CachedPage cachedPage = (PageSliderController.CachedPage) object;
                bindImage(PageSliderPageView.this, cachedPage);
            }
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
    }

    /**
     * dontPostpone forces a fresh load even when one is running or an entry is cached.
     */
    public void setLoadingState(boolean loading, boolean dontPostpone) {
        if (this.page == null) {
            return;
        }

        if (loading) {
            this.loadRequested = true;
            if (dontPostpone) {
                this.loadPageImage();
            } else {
                // Without dontPostpone, a load already in flight is left to finish.
                if (loadDisposable != null && !loadDisposable.isDisposed()) {
                    return;
                }
                PageSliderController.CachedPage cachedPage = null;
                PageSliderController imageProvider = this.pageProvider;
                synchronized (imageProvider.bitmapCache) {
                    PageSliderController.CachedPage page = imageProvider.bitmapCache.get(this.page);
                    // Drops a loaded, non-failed entry once the renderer reports the page loaded,
                    // so the lookup below misses and a new load starts.
                    if (page != null && !page.failed && page.loaded) {
                        PdfDocumentController renderer = imageProvider.renderer;
                        if (renderer != null && renderer.isPageLoaded(this.page.pageNumber)) {
                            imageProvider.bitmapCache.remove(this.page);
                        }
                    }
                    cachedPage = imageProvider.bitmapCache.get(this.page);
                }
                // Any entry still cached is shown at once without starting a load.
                if (cachedPage != null) {
                    setImage(cachedPage);
                } else {
                    this.loadPageImage();
                }
            }
        } else {
            // Turning loading off cancels the current load but keeps the image already shown.
            this.loadRequested = false;
            this.cancelLoading();
        }
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getPageImageHeight() {
        return defaultImageHeight;
    }


    /**
     * Static entry used by the load subscriber to apply a result to the given view.
     */
    public static void bindImage(final PageSliderPageView v, final PageSliderController.CachedPage cachedPage) {
        v.setImage(cachedPage);
    }

}

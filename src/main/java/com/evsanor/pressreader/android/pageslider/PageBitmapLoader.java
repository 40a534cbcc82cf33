/*
 * Loads one page's slider thumbnail on subscription and emits it as a CachedPage. It tries a
 * stored thumbnail file first, then renders the page through PageBitmaps, and falls back to a
 * blank white bitmap marked failed. Between steps it stops once the emitter is disposed. The
 * finally block emits the result and, when a bitmap was produced, stores it in the controller's
 * bitmapCache under that cache's lock, the same lock PageSliderPageView takes when reading it.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import app.article2.Page;
import app.render.PageBitmaps;

import java.io.File;
import java.util.zip.ZipFile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import pdf.odyssey.PdfDocumentController;

public class PageBitmapLoader implements SingleOnSubscribe<PageSliderController.CachedPage> {
    public final PageSliderController provider;
    public final Page page;
    public final int imageHeight;

    public PageBitmapLoader(PageSliderController provider, Page page, int imageHeight) {
        this.provider = provider;
        this.page = page;
        this.imageHeight = imageHeight;
    }


    /**
     * Errors never reach onError: a throwable is printed and the finally block still emits page1,
     * possibly with a null bitmap, which is then left out of the cache.
     */
    @Override
    public void subscribe(SingleEmitter<PageSliderController.CachedPage> emitter) throws Exception {
        SingleEmitter<PageSliderController.CachedPage> createEmitter;
        PageSliderController.CachedPage page1 = new PageSliderController.CachedPage();
        page1.page = this.page;
        try {
            PageBitmaps.RenderOptions renderOptions = new PageBitmaps.RenderOptions();
            renderOptions.cacheEnabled = true;
            ZipFile zipFile = this.provider.zipFile;
            if (zipFile != null) {
                File file = new File(zipFile.getName());
                // When the open zip is the publication's small pages directory, matched by file
                // name only, sample size 0 is set, which BitmapFactory treats as 1, so those
                // images decode at full size.
                if (this.provider.publication.getSmallPagesDir().getName().equals(file.getName())) {
                    renderOptions.options.inSampleSize = 0;
                }
            }
            createEmitter = emitter;
            // Once disposed, this inner check is false, so nothing is emitted here; the finally
            // block runs after the return and, seeing the disposal, emits nothing either.
            if (createEmitter.isDisposed()) {
                if (!createEmitter.isDisposed()) {
                    if (page1.bitmap != null) {
                        synchronized (this.provider.bitmapCache) {
                            this.provider.bitmapCache.put(this.page, page1);
                        }
                    }

                    createEmitter.onSuccess(page1);
                }
                return;
            }
            File file = this.provider.publication.getThumbnailImage(true, page.pageNumber, 0, this.imageHeight);
            if (createEmitter.isDisposed()) {
                if (!createEmitter.isDisposed()) {
                    if (page1.bitmap != null) {
                        synchronized (this.provider.bitmapCache) {
                            this.provider.bitmapCache.put(this.page, page1);
                        }
                    }

                    createEmitter.onSuccess(page1);
                }
                return;
            }
            Bitmap bitmap = null;
            // An empty file counts as absent. A decode that throws is swallowed and leaves bitmap
            // null, so rendering below uses this same file; only a missing file switches to the
            // lookup with false.
            boolean exists = file.exists() && file.length() > 0L;
            if (exists) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 takes two bytes per pixel, half of ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                } catch (Throwable ignore) {
                }
            } else {
                file = this.provider.publication.getThumbnailImage(false, page.pageNumber, 0, this.imageHeight);
            }
            if (createEmitter.isDisposed()) {
                if (!createEmitter.isDisposed()) {
                    if (page1.bitmap != null) {
                        synchronized (this.provider.bitmapCache) {
                            this.provider.bitmapCache.put(this.page, page1);
                        }
                    }

                    createEmitter.onSuccess(page1);
                }
                return;
            }
            if (bitmap == null) {
                bitmap = PageBitmaps.renderPage(file, this.provider.publication, this.page.pageNumber,
                        zipFile, 0, this.imageHeight, renderOptions);

            }
            if (createEmitter.isDisposed()) {
                if (!createEmitter.isDisposed()) {
                    if (page1.bitmap != null) {
                        synchronized (this.provider.bitmapCache) {
                            this.provider.bitmapCache.put(this.page, page1);
                        }
                    }

                    createEmitter.onSuccess(page1);
                }
                return;
            }
            if (bitmap == null) {
                int height = this.imageHeight;
                // Width keeps the page's aspect ratio at the requested height: height 200 with
                // bounds 600 by 800 gives 200 * 600 / 800 = 150.
                bitmap = Bitmap.createBitmap((int) (1.0F * (float) (height * this.page.bounds.width) / (float) this.page.bounds.height), height, Bitmap.Config.RGB_565);
                // -1 is opaque white; failed makes the view show its logo over this bitmap.
                new Canvas(bitmap).drawColor(-1);
                page1.failed = true;
            }
            if (createEmitter.isDisposed()) {
                if (!createEmitter.isDisposed()) {
                    if (page1.bitmap != null) {
                        synchronized (this.provider.bitmapCache) {
                            this.provider.bitmapCache.put(this.page, page1);
                        }
                    }

                    createEmitter.onSuccess(page1);
                }
                return;
            }
            PdfDocumentController renderer = this.provider.renderer;
            page1.bitmap = bitmap;
            // loaded ends up true when the render failed, or when no thumbnail file existed and a
            // renderer is set. It is reset to false when the renderer already has this page loaded
            // and the render did not fail. Example: no file, renderer present and page not yet
            // loaded gives true; the same with the page loaded gives false.
            boolean loaded1 = !exists && renderer != null;
            page1.loaded = loaded1;
            page1.loaded = loaded1 || page1.failed;
            if (renderer != null && !page1.failed && renderer.isPageLoaded(this.page.pageNumber)) {
                page1.loaded = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            createEmitter = emitter;
            if (!createEmitter.isDisposed()) {
                if (page1.bitmap != null) {
                    synchronized (this.provider.bitmapCache) {
                        this.provider.bitmapCache.put(this.page, page1);
                    }
                }

                createEmitter.onSuccess(page1);
            }
        }

    }
}

/*
 * Renders one page's thumbnail into its file as the source of an RxJava Single, then hands the
 * page back to the subscriber. If the thumbnail file at the controller's imageHeight is empty and
 * the PdfDocumentController has the page loaded, PageBitmaps renders it, with one retry after a
 * wait. A non-empty result deletes another thumbnail file of the page and adds the page number to
 * the controller's renderedPages, which loadVisiblePages uses to skip pages. Checks of isDisposed
 * let a cleared subscription cut the work short.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.article2.Page;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import pdf.odyssey.PdfDocument;
import pdf.odyssey.PdfDocumentController;

import java.io.File;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import app.render.PageBitmaps;

public class PageLoader implements SingleOnSubscribe<Page> {
    public final PageSliderController controller;
    public final Page page;
    public final PdfDocumentController document;

    public PageLoader(PageSliderController controller, Page page, PdfDocumentController document) {
        this.controller = controller;
        this.page = page;
        this.document = document;
    }

    @Override
    public void subscribe(SingleEmitter<Page> subscriber) throws Exception {
        // Kept outside the try so the finally block can test it; it stays null if an exception
        // comes before getThumbnailImage returns.
        File file = null;
        PageSliderController controller = this.controller;
        Page page = this.page;
        try {
            MyLibraryItem newspaper = page.layout.getLibraryItem();
            final int pageNumber = page.pageNumber;
            int requestedHeight = controller.imageHeight;
            long renderingTimeoutMs = 3000;
            file = newspaper.getThumbnailImage(true, pageNumber, 0, requestedHeight);
            SingleEmitter<Page> s = subscriber;
            // File.length() is 0 for a missing or an empty file, so both lead to rendering; a
            // non-empty file is left as it is.
            if (!s.isDisposed() && file.length() == 0) {
                MyLibraryItem thumbnailsOwner = page.layout.getLibraryItem();
                if (document.isPageLoaded(page.pageNumber)) {
                    PdfDocument pdfDocument = document.getDocument(page.pageNumber);
                    if (pdfDocument != null) {
                        PageBitmaps.RenderOptions renderOptions = new PageBitmaps.RenderOptions();
                        renderOptions.scaleEnabled = true;
                        renderOptions.document = pdfDocument;
                        renderOptions.options = new BitmapFactory.Options();
                        // RGB_565 stores two bytes per pixel instead of four, halving bitmap
                        // memory.
                        renderOptions.options.inPreferredConfig = Bitmap.Config.RGB_565;

                        if (!s.isDisposed()) {
                            PageBitmaps.renderPage(file, thumbnailsOwner, pageNumber, null, 0, requestedHeight, renderOptions);
                            if (file.length() == 0) {
                                boolean retry;
                                try {
                                    // wait up to 3 seconds before rendering once more
                                    while (renderingTimeoutMs > 0 && !s.isDisposed()) {
                                        Thread.sleep(1);
                                        renderingTimeoutMs--;
                                    }
                                    // Disposal during the wait, or an interruption of the sleep
                                    // caught below, cancels the retry.
                                    retry = !s.isDisposed();
                                } catch (Throwable throwable) {
                                    retry = false;
                                }
                                if (retry) {
                                    PageBitmaps.renderPage(file, thumbnailsOwner, pageNumber, null, 0, requestedHeight, renderOptions);
                                }
                            }
                            if (file.length() > 0) {
                                File origFile = thumbnailsOwner.getThumbnailImage(false, pageNumber, 0, requestedHeight);
                                if (origFile.exists()) {
                                    origFile.delete();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Failures are printed and swallowed; the finally block still emits the page, so this
            // Single never signals an error.
            throwable.printStackTrace();
        } finally {
            SingleEmitter<Page> s = subscriber;
            if (!s.isDisposed()) {
                // pages with a rendered thumbnail are skipped by later loads
                if (file != null && file.length() > 0) {
                    synchronized (controller.renderedPages) {
                        controller.renderedPages.add(page.pageNumber);
                    }
                }
                // The page is emitted whether or not a thumbnail was rendered.
                s.onSuccess(page);
            }
        }

    }
}

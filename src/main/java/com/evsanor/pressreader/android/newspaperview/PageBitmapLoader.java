/*
 * Serves as the emitter source of a Flowable that fills one tile request for the renderer's
 * current page, emitting the Boolean from applyTileBitmap each time a bitmap is applied. All
 * stages share one cache file path built from the page index and scale. isRequestCurrent is
 * checked between stages so that a superseded request stops early. The stream can end without
 * onComplete when the page has changed, the request has gone stale, or no document opens.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import pdf.odyssey.PdfDocument;

import java.io.File;
import java.util.Locale;

/**
 * Loads one page tile in three stages: the per-scale file cache, then a bitmap from
 * loadBitmap, then a fresh PDF render. Each stage checks the request is still current before
 * doing more work.
 */
public class PageBitmapLoader implements io.reactivex.FlowableOnSubscribe<Boolean> {

    public final BaseRenderView.TileSet request;
    public final BaseRenderView.TilePageView renderer;

    public PageBitmapLoader(BaseRenderView.TilePageView renderer, BaseRenderView.TileSet request) {
        this.renderer = renderer;
        this.request = request;
    }

    @Override
    public void subscribe(io.reactivex.FlowableEmitter<Boolean> emitter) throws Exception {
        // A request for a page other than the one the renderer shows now is dropped without
        // emitting or completing.
        if (renderer.pageData.pageNumber != request.pageIndex) return;
        File pdfCacheDir = BaseRenderView.pdfCacheDirOf(renderer.renderView());
        File dir = new File(pdfCacheDir, String.valueOf(request.pageIndex));
        // Path is pdfCacheDir/<pageIndex>/page-<scale×100 rounded>, e.g. page 3 at scale 0.5 gives
        // 3/page-50; scales that round to the same percent share one file.
        File file = new File(dir, String.format(Locale.US, "page-%.0f", request.scale * 100));
        {
            //try to fetch from cache
            if (file.exists() && file.length() > 0) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888 and has no alpha
                    // channel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    // decodeFile yields null for an unreadable file; that also falls through to
                    // the in-memory and PDF stages.
                    if (bmp != null) {
                        if (renderer.isRequestCurrent(request, emitter)) {
                            Boolean result = BaseRenderView.TilePageView.applyTileBitmap(renderer, emitter, request, bmp);
                            emitter.onNext(result);
                            emitter.onComplete();
                            return;
                        } else {
                            bmp.recycle();
                            return;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        if (!renderer.isRequestCurrent(request, emitter)) return;
        {
            //try to use cached
            final Bitmap cachedBitmap = renderer.loadBitmap(request.pageIndex);
            // Checked again after loadBitmap because the request may have been superseded while it
            // ran; in that case the bitmap it returned is recycled.
            if (!renderer.isRequestCurrent(request, emitter)) {
                if (cachedBitmap != null) cachedBitmap.recycle();
                return;
            }
            // Unlike the file-cache stage, this one neither returns nor completes after emitting,
            // so the stream can emit twice: once with this bitmap and again with the fresh PDF
            // render.
            if (cachedBitmap != null) {
                final BaseRenderView.TileSet renderRequest = new BaseRenderView.TileSet(request.pageIndex, request.bounds, request.scale);
                Boolean result = BaseRenderView.TilePageView.applyTileBitmap(renderer, emitter, renderRequest, cachedBitmap);
                emitter.onNext(result);
                // Recycled right after applyTileBitmap returns, unless the view kept it as its
                // page bitmap.
                if (renderer.bitmap != cachedBitmap) cachedBitmap.recycle();
            }
        }
        if (!renderer.isRequestCurrent(request, emitter)) return;
        {
            //try to render from the PDF document
            final PdfDocument src = renderer.renderView().controller.getOrOpenDocument(request.pageIndex, true);
            if (src == null) return;
            final BaseRenderView.TileSet renderRequest = new BaseRenderView.TileSet(request.pageIndex, request.bounds, request.scale);
            final Bitmap bmp;
            // Pixel size is page size times scale, truncated; a 600×800 page at scale 1.5 gives a
            // 900×1200 bitmap.
            final int bitmapWidth = (int) (src.getWidth(renderRequest.pageIndex) * renderRequest.scale);
            final int bitmapHeight = (int) (src.getHeight(renderRequest.pageIndex) * renderRequest.scale);
            try {
                // A zero or negative size skips allocation, so nothing renders and only the final
                // completion runs.
                if (bitmapWidth > 0 && bitmapHeight > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    bmp = bitmap;
                } else {
                    bmp = null;
                }
                if (!emitter.isCancelled() && bmp != null) {
                    // The renderer receives the cache file as well as the target bitmap and the
                    // emitter.
                    boolean result = BaseRenderView.TilePageView.renderPageToBitmap(renderer, emitter, renderRequest, bmp, file);
                    if (result) {
                        if (renderer.isRequestCurrent(renderRequest, emitter)) {
                            Boolean tileResult = BaseRenderView.TilePageView.applyTileBitmap(renderer, emitter, renderRequest, bmp);
                            emitter.onNext(tileResult);
                        } else {
                            bmp.recycle();
                        }
                    }
                } else {
                    if (bmp != null) bmp.recycle();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Completion is skipped once the subscriber has cancelled.
        if (!emitter.isCancelled()) emitter.onComplete();
    }

}

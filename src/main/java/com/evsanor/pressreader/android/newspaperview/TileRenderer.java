/*
 * Renders a requested TileSet of a PDF page into a reusable bitmap buffer, then cuts the set's
 * tiles out of it for the page view. A set is rendered only if it is still the pending request and
 * is neither visible nor already rendering. In that case the set is marked as rendering and the
 * buffer is sized or reused. Then, under a lock on the page view, the code either draws a cached
 * tile image from disk or renders the page slice, optionally stamps a watermark, and writes slow
 * renders to the cache. On success it crops every intersecting tile and may promote the set to
 * visibleTiles, then clears renderingTiles and requests a redraw.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppComponent4;
import pdf.odyssey.PdfDocument;
import pdf.odyssey.PdfDocumentController;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Locale;
import java.util.Random;

public class TileRenderer implements Consumer {

    public final BaseRenderView.TilePageView task;

    public TileRenderer(BaseRenderView.TilePageView task) {
        this.task = task;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A null set is ignored without a redraw.
        BaseRenderView.TileSet set = (BaseRenderView.TileSet) obj;
        if (set == null) {
            return;
        }
        PdfDocumentController ctrl;
        // The set must still be current for the tile emitter, and the controller must be able to
        // open the page's document. The set must equal pendingRequest but differ from what is
        // shown or already in progress, so a duplicate request does nothing.
        if (task.isRequestCurrent(set, task.tileEmitter)
                && (ctrl = task.renderView().controller) != null
                && ctrl.getOrOpenDocument(set.pageIndex, true) != null
                && !set.equals(task.visibleTiles)
                && !set.equals(task.renderingTiles)
                && set.equals(task.pendingRequest)) {
            // Drops this worker thread to the lowest priority for the heavy render that follows.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            // While this is set, a repeat of the same request fails the guard above.
            task.renderingTiles = set;
            PdfDocument pdfDoc = task.renderView().controller.getOrOpenDocument(set.pageIndex, true);
            // Full page size at the requested scale, used by cropTile. For example, a
            // 600-unit-wide page at scale 1.5 gives 900.
            int scaledWidth = (int) (pdfDoc.getWidth(set.pageIndex) * set.scale);
            int scaledHeight = (int) (pdfDoc.getHeight(set.pageIndex) * set.scale);

            Bitmap rendered = null;
            int viewWidth = task.renderView().getWidth();
            int viewHeight = task.renderView().getHeight();
            if (viewWidth > 0 && viewHeight > 0) {
                // Each buffer side is the view size rounded up to a multiple of 256, plus one
                // extra 256 block. For example, a 1080x1920 view gives ceil(4.22)+1=6 and
                // ceil(7.5)+1=9, so the buffer is 1536x2304.
                int renderHeight = ((int) (Math.ceil((double) (viewHeight / 256.0f)) + 1.0)) * 256;
                int renderWidth = ((int) (Math.ceil((double) (viewWidth / 256.0f)) + 1.0)) * 256;
                try {
                    // A new white buffer is made when there is none, when the old one was
                    // recycled, or when both its width and height differ. A buffer that matches on
                    // either side is kept.
                    if (task.bitmapBuffer == null || task.bitmapBuffer.isRecycled() || (task.bitmapBuffer.getWidth() != renderWidth && task.bitmapBuffer.getHeight() != renderHeight)) {
                        task.bitmapBuffer = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);
                        new Canvas(task.bitmapBuffer).drawColor(Color.WHITE);
                    }
                    rendered = task.bitmapBuffer;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (rendered != null) {
                // pendingRequest is checked again because it may have changed while the buffer was
                // prepared. If it changed, the buffer is recycled unused.
                if (set.equals(task.pendingRequest)) {
                    boolean invalidate = false;
                    boolean success = false;
                    // Holding the page view's monitor makes this render exclusive with other code
                    // locked on the same object. The document is fetched again and its release
                    // state checked inside the lock.
                    synchronized (task) {
                        PdfDocument doc = task.renderView().controller.getOrOpenDocument(set.pageIndex, true);
                        if (doc != null && !doc.isReleased()) {
                            // tmp is a mutable copy of the buffer taken before the buffer is
                            // cleared to white. Watermark text goes onto tmp, and tmp is later
                            // composited onto the buffer through pageShadowPaint.
                            Bitmap tmp = rendered.copy(rendered.getConfig(), true);
                            Canvas cacheTmp = new Canvas(tmp);
                            Canvas client = new Canvas(rendered);
                            client.drawColor(Color.WHITE);
                            Rect bounds = set.bounds;
                            File cacheDir = BaseRenderView.pdfCacheDirOf(task.renderView());
                            File file = new File(cacheDir, String.valueOf(set.pageIndex));
                            // The cache file lives in a per-page directory. Its name holds the
                            // scale as a whole percent, followed by the bounds Rect's toString
                            // text. For example, scale 1.5 gives a name starting "tile-150-".
                            File file2 = new File(file, String.format(Locale.US, "tile-%.0f-%s", Float.valueOf(set.scale * 100.0f), set.bounds));
                            boolean fromCache = false;
                            // A missing or empty cache file means the slice is rendered. A cached
                            // image is decoded as RGB_565 and drawn at the buffer's origin.
                            if (file2.exists() && file2.length() > 0) {
                                try {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                                    Bitmap cached = BitmapFactory.decodeFile(file2.getAbsolutePath(), options);
                                    if (cached != null) {
                                        client.drawBitmap(cached, 0f, 0f, null);
                                        fromCache = true;
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                            if (!fromCache) {
                                try {
                                    long time = System.currentTimeMillis();
                                    // Renders the slice given by bounds at the set's scale into
                                    // the buffer, over the render view's background color.
                                    success = doc.renderPageSliceToBitmapWithBackground(rendered
                                            , set.pageIndex, bounds.left, bounds.top
                                            , bounds.width(), bounds.height()
                                            , set.scale, set.scale, task.renderView().backgroundColor);
                                    long localTime = System.currentTimeMillis() - time;
                                    // Only renders that took over one second are written to disk,
                                    // so fast slices are simply rendered again next time.
                                    boolean shouldCache = localTime > 1000L;
                                    if (success && AppComponent4.getInstance().getAppSettings().readingSettings.isAddWatermark) {
                                        Service service = AppComponent4.getInstance().getServiceManager()
                                                .findService(task.renderView().currentPage.layout.getLibraryItem().getServiceName());
                                        String watermark = task.renderView().textRenderer.textFor(service);
                                        // Stamps one watermark per 512-pixel cell, with
                                        // width/512+1 columns and height/512+1 rows; a 1536x2304
                                        // buffer gets 4x5 stamps. For a cell past the first, x is
                                        // jittered within -50..49 of the cell edge; in the first
                                        // column it stays within 0..49, so text never starts left
                                        // of the edge. y works the same way, starting one text
                                        // size below the cell top.
                                        for (int nn = 0; nn < ((rendered.getWidth() / 512) + 1); nn++) {
                                            for (int mm = 0; mm < ((rendered.getHeight() / 512) + 1); mm++) {
                                                int notRandomOffsetX = nn == 0 ? 0 : 50;
                                                int notRandomOffsetY = mm == 0 ? 0 : 50;
                                                float x = (new Random()).nextInt(50 + notRandomOffsetX) - notRandomOffsetX + (nn * 512);
                                                float y = task.renderView().textPaint.getTextSize() + (mm * 512);
                                                int jitterY = (new Random()).nextInt(50 + notRandomOffsetY);
                                                cacheTmp.drawText(watermark, x, y + (jitterY - notRandomOffsetY), task.renderView().textPaint);
                                            }
                                        }
                                        client.drawBitmap(tmp, 0f, 0f, task.renderView().pageShadowPaint);
                                    }

                                    // A failed cache write is ignored, and the render still counts
                                    // as successful.
                                    if (success && shouldCache) {
                                        try {
                                            BaseRenderView.cacheBitmap(task.renderView(), rendered, file2);
                                        } catch (Throwable throwable) {
                                            //skip it
                                        }
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    success = false;
                                }
                            } else {
                                // A cache hit counts as a successful render.
                                success = true;
                            }
                        }
                    }
                    if (success) {
                        if (set.tiles.size() > 0) {
                            // Every tile whose bounds intersect the set's bounds is cut from the
                            // buffer using the full scaled page size. If any crop returns a
                            // bitmap, a promotion check follows.
                            for (BaseRenderView.Tile tile : set.tiles) {
                                Rect tileBounds = tile.bounds;
                                if (tileBounds != null && Rect.intersects(set.bounds, tileBounds)) {
                                    Bitmap shard = task.cropTile(tile, rendered, set.bounds, scaledWidth, scaledHeight);
                                    tile.bitmap = shard;
                                    invalidate |= shard != null;
                                }
                            }
                        }
                        // The shared buffer is recycled after cropping, so the next call finds it
                        // recycled and allocates a new one.
                        rendered.recycle();
                        if (invalidate) {
                            // The set becomes visible only when a listener exists, the request is
                            // still current, and no tile is missing.
                            if (task.renderView().listener != null && task.isRequestCurrent(set, task.tileEmitter) && !set.hasMissingTiles()) {
                                task.visibleTiles = set;
                            }
                        }
                    }
                } else {
                    rendered.recycle();
                }
            }
            // Clearing renderingTiles lets the same set be requested again if it did not become
            // visible.
            task.renderingTiles = null;
            // Every run that passed the guard ends with a redraw request, whether the render
            // succeeded or not.
            task.renderView().postInvalidate();
        }
    }
}

/*
 * Loads a page's background JPEG from the pages archive, cuts it into a 3x3 grid of equal tiles,
 * and then hands the grid and tile size to the host page view before completing. It runs as a
 * Completable source. It checks for disposal before loading and before each tile, so a cancelled
 * subscription stops early. A copy failure is reported through onError. The host's tile fields are
 * written only after all nine tiles have been created. If the bitmap can't be loaded, or the
 * subscription is already disposed, it returns without signalling.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.Rect;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import app.render.PageBitmaps;

public class BackgroundTileSplitter implements CompletableOnSubscribe {

    public final BaseRenderView.BitmapPageView host;

    public BackgroundTileSplitter(BaseRenderView.BitmapPageView host) {
        this.host = host;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        Bitmap bgBitmap = PageBitmaps.loadZipEntry(host.pageData.layout.getLibraryItem().getPagesDir(),
                "p" + host.pageData.pageNumber + "_bg.jpg");
        if (bgBitmap == null || emitter.isDisposed()) {
            return;
        }

        // The grid size is fixed at three columns by three rows.
        final int horizontalTileCount = 3;
        final int verticalTileCount = 3;

        Bitmap[][] tileBitmaps = new Bitmap[verticalTileCount][horizontalTileCount];

        // Integer division drops the remainder. For example, a 1000x700 image gives 333x233 tiles,
        // so the grid covers 999x699 pixels and leaves the last column and last row of pixels out
        // of every tile.
        int tileHeight = bgBitmap.getHeight() / verticalTileCount;
        int tileWidth = bgBitmap.getWidth() / horizontalTileCount;
        // The same Rect serves as a sliding window. It moves right by tileWidth for each column,
        // then goes back to the left edge and down by tileHeight for each row.
        Rect tileBounds = new Rect(0, 0, tileWidth, tileHeight);
        for (int y = 0; y < verticalTileCount; y++) {
            for (int x = 0; x < horizontalTileCount; x++) {
                if (emitter.isDisposed()) {
                    return;
                }
                try {
                    tileBitmaps[y][x] =
                            Bitmap.createBitmap(bgBitmap, tileBounds.left, tileBounds.top,
                                    tileBounds.width(), tileBounds.height());
                    // The bounds only move after a successful copy; a failure ends the task with
                    // an error.
                    tileBounds.left += tileWidth;
                    tileBounds.right += tileWidth;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    emitter.onError(e);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                    return;
                }
            }
            // Return to the first column, one tile height lower.
            tileBounds.left = 0;
            tileBounds.right = tileWidth;
            tileBounds.top += tileHeight;
            tileBounds.bottom += tileHeight;
        }
        // The full background is released only once every tile has been cut from it.
        bgBitmap.recycle();
        host.tileBitmaps = tileBitmaps;
        host.tileHeight = tileHeight;
        host.tileWidth = tileWidth;
        emitter.onComplete();
    }
}

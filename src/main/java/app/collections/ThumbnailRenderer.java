/*
 * Renders the summary thumbnail off the main thread from the adapter's issue and selected pages.
 * It composites the bitmap layers of the lowest selected page, and unless exactly one page is
 * selected it adds stacked shadow layers behind the result. It returns null when no first layer
 * loads.
 */
package app.collections;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.bdfm.bdmag.android.R;

import app.di.AppComponent4;
import app.render.PageBitmaps;
import app.resources.ScreenUtils;

import java.util.concurrent.Callable;

public class ThumbnailRenderer implements Callable {
    public final BookmarkCollectionsAdapter.PageSetSummaryHolder holder;

    public ThumbnailRenderer(BookmarkCollectionsAdapter.PageSetSummaryHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object call() throws Exception {
        // Takes the smallest selected page number; an empty selection makes next() throw, ending
        // the Single with an error.
        int firstPage = holder.adapter.selectedPages.iterator().next();
        for (int page : holder.adapter.selectedPages) {
            if (page < firstPage) {
                firstPage = page;
            }
        }
        Bitmap[] images = PageBitmaps.loadPageBitmaps(
                holder.adapter.issue.getLibraryItem().getPagesDir(),
                firstPage);
        Bitmap bitmap = null;

        if (images != null && images.length > 0 && images[0] != null) {
            // The output uses the first layer's size and config, and each non-null layer is drawn
            // over it at the origin.
            bitmap = Bitmap.createBitmap(images[0].getWidth(), images[0].getHeight(), images[0].getConfig());
            Canvas canvas = new Canvas(bitmap);
            for (Bitmap image : images) {
                if (image != null) {
                    canvas.drawBitmap(image, new Matrix(), null);
                }
            }

            // Several pages: draw shadow layers behind the thumbnail
            if (holder.adapter.selectedPages.size() != 1) {
                // The canvas grows by 10 offsets horizontally and 2 vertically: if dpToPx(3) gives
                // 6, a 300x400 page yields 360x412, with the shadows drawn back to front and the
                // page placed at (6, 6).
                int offset = ScreenUtils.dpToPx(3);
                Bitmap shadow = Bitmap.createBitmap(
                        bitmap.getWidth() + offset * 10, bitmap.getHeight() + offset * 2,
                        Bitmap.Config.ARGB_8888);
                canvas = new Canvas(shadow);
                Drawable shadowDrawable = AppComponent4.getInstance().appContext.getResources().getDrawable(R.drawable.shadow2).mutate();
                shadowDrawable.setBounds(bitmap.getWidth() + offset * 4, offset * 5, bitmap.getWidth() + offset * 9, bitmap.getHeight() + offset * 2);
                shadowDrawable.draw(canvas);
                shadowDrawable.setBounds(bitmap.getWidth() - offset * 2, offset * 3, bitmap.getWidth() + offset * 5, bitmap.getHeight() + offset * 2);
                shadowDrawable.draw(canvas);
                shadowDrawable.setBounds(0, 0, bitmap.getWidth() + offset * 2, bitmap.getHeight() + offset * 2);
                shadowDrawable.draw(canvas);
                canvas.drawBitmap(bitmap, offset, offset, null);
                // The composite is recycled once it has been copied into the shadow bitmap.
                bitmap.recycle();
                bitmap = shadow;
            }
        }
        return bitmap;
    }
}

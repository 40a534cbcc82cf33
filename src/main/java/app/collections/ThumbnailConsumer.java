/*
 * Applies a rendered thumbnail on the main thread, widening the image view so the bitmap keeps its
 * aspect ratio at the view's current height.
 */
package app.collections;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import io.reactivex.functions.Consumer;

public class ThumbnailConsumer implements Consumer {
    public final BookmarkCollectionsAdapter.PageSetSummaryHolder holder;

    public ThumbnailConsumer(BookmarkCollectionsAdapter.PageSetSummaryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Object o) throws Exception {
        Bitmap bitmap = (Bitmap) o;
        ViewGroup.LayoutParams lp = holder.thumbnailView.getLayoutParams();
        // Example: a 200px tall view and a 400x600 bitmap give scale 0.333 and width 133.
        float scale = 1.0f * holder.thumbnailView.getHeight() / bitmap.getHeight();
        lp.width = (int) (scale * bitmap.getWidth());
        holder.thumbnailView.setLayoutParams(lp);
        holder.thumbnailView.setImageBitmap(bitmap);
    }
}

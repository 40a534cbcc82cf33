/*
 * Applies a decoded bitmap to a view after TargetHolder.deliver has posted it to that view's
 * queue, so the bitmap is set on the view's own thread.
 */
package app.render;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.home2.BitmapTarget;

public final class ImageApplier implements Runnable {
    public final ImageTask.TargetHolder holder;
    public final View view;
    public final Bitmap bitmap;
    public final boolean animate;
    public final Object tag;

    public ImageApplier(ImageTask.TargetHolder holder, View view, Bitmap bitmap, boolean animate, Object tag) {
        this.holder = holder;
        this.view = view;
        this.bitmap = bitmap;
        this.animate = animate;
        this.tag = tag;
    }

    @Override
    public void run() {
        // The check is repeated here because the view may have been rebound to another task, or
        // the task cancelled, between posting and running; a stale result is dropped.
        if (holder.isTagCurrent() && !holder.task.isCancelled()) {
            final View v = view;
            if (v instanceof BitmapTarget) {
                ((BitmapTarget) v).setImageBitmap(bitmap, animate, tag);
            } else if (v instanceof ImageView) {
                ((ImageView) v).setImageBitmap(bitmap);
            }
            // The view is made visible even when it is neither a BitmapTarget nor an ImageView.
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }
}

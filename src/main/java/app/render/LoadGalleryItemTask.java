/*
 * Loads a gallery image through MediaRegion.loadBitmap and delivers it to an ImageView, leaving
 * the view's current image in place until then.
 */
package app.render;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.article2.MediaRegion;

public class LoadGalleryItemTask extends ImageTask {
    public String url;
    public int width;

    public LoadGalleryItemTask(ImageView view, String url, int width) {
        super("LoadGalleryItemTask");
        this.target.bind(view, url, false);

        this.url = url;
        this.width = width;
    }

    @Override
    public void run() {
        Bitmap bitmap = MediaRegion.loadBitmap(url);
        if (bitmap == null) {
            return;
        }
        if (this.width > 0) {
            // Scales to the given width while keeping the aspect: width 300 on a 600x400 bitmap
            // gives a coefficient of 0.5 and height 200.
            float coefficient = width * 1f / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, width, (int) (coefficient * bitmap.getHeight()), true);
        }
        target.deliver(bitmap);
    }
}

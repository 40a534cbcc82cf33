/*
 * Glide target for one gallery page: when the image arrives it hides that page's spinner and shows
 * the drawable in the zoomable view.
 */
package article.gallery;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.evsanor.pressreader.android.view.TouchImageView;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class ImageLoadCallback extends SimpleTarget {
    public final ProgressBar progressBar;
    public final TouchImageView image;

    public ImageLoadCallback(ArticleGalleryAdapter adapter, ProgressBar progressBar2, TouchImageView image2) {
        this.progressBar = progressBar2;
        this.image = image2;
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        // The load must yield a Drawable or this cast fails.
        Drawable drawable = (Drawable) obj;
        // GONE, so the spinner no longer takes up space once the image has arrived.
        this.progressBar.setVisibility(View.GONE);
        this.image.setImageDrawable(drawable);
        // Resets zoom so each new image starts at its unzoomed size.
        this.image.setZoom(1.0f);
    }
}

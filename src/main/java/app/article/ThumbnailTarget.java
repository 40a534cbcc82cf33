/*
 * Glide target for the details view's source title; SimpleTarget's no-argument constructor
 * requests the bitmap at its original size.
 */
package app.article;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/** Shows the loaded bitmap below the source title instead of its text. */
public class ThumbnailTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    public final ArticleDetailsView detailsView;

    public ThumbnailTarget(ArticleDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // The bitmap is wrapped with the title's resources, so the drawable gets the display
        // density.
        Drawable drawable = new BitmapDrawable(detailsView.articleTitle.getResources(), resource);
        detailsView.sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        detailsView.sourceTitle.setText(null);
        // With the text gone and the image in the bottom slot, the source title margin is set to
        // 0.
        ArticleDetailsView.applySourceTitleMargin(detailsView, 0);
    }
}

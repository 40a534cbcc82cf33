/*
 * Glide target for the details view's title: Integer.MIN_VALUE for both sizes is Glide's
 * SIZE_ORIGINAL, so the drawable loads at its own size.
 */
package app.article;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/** Shows the loaded drawable left of the article title instead of its text. */
public class PlaceholderTarget extends com.bumptech.glide.request.target.CustomTarget<Drawable> {
    public final ArticleDetailsView detailsView;

    public PlaceholderTarget(ArticleDetailsView detailsView) {
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.detailsView = detailsView;
    }

    @Override
    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        detailsView.articleTitle.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
        // Clearing the text leaves only the drawable on the title.
        detailsView.articleTitle.setText(null);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // On clear the placeholder, which may be null, replaces the drawable; the title text is
        // not put back.
        detailsView.articleTitle.setCompoundDrawablesWithIntrinsicBounds(placeholder, null, null, null);
    }
}

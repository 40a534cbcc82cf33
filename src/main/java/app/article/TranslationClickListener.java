/*
 * Click handler for one image in an article details view. Kind 0 opens the media link of a media
 * article; any other kind opens the image gallery for that image.
 */
package app.article;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import app.article2.ArticleImage;
import app.article2.MediaArticle;

import java.util.Objects;

public final class TranslationClickListener implements View.OnClickListener {
    public final int kind;
    public final ArticleDetailsView owner;
    public final ArticleImage image;

    public TranslationClickListener(ArticleDetailsView articleDetailsView, ArticleImage articleImage, int kind) {
        this.kind = kind;
        this.owner = articleDetailsView;
        this.image = articleImage;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ArticleDetailsView articleDetailsView = this.owner;
                ArticleImage articleImage = this.image;
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                Objects.requireNonNull(articleDetailsView);
                // For kind 0 the image must be a MediaArticle, or the cast throws
                // ClassCastException before any link is opened.
                articleDetailsView.openLink(((MediaArticle) articleImage).mediaInfo);
                return;
            }
            default: {
                ArticleDetailsView articleDetailsView = this.owner;
                ArticleImage articleImage = this.image;
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                // The clicked image is passed to showImageGallery, the same call the view's image
                // callback uses.
                articleDetailsView.showImageGallery(articleImage);
                return;
            }
        }
    }
}

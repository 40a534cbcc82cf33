/*
 * Set as the dismiss listener of the full-screen dialog that shows a comment's image gallery; it
 * holds the gallery displayed in that dialog.
 */
package app.collections;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

public class GalleryDismissListener implements DialogInterface.OnDismissListener {

    public final ArticleGallery gallery;

    public GalleryDismissListener(CommentThreadAdapter.CommentViewHolder holder, ArticleGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}

/*
 * Holds a newspaper thumbnail view in a list and resets it on each bind.
 */
package app.library.holder;

import android.view.View;

import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;

import app.home2.ViewHolderBase;

public class NewspaperThumbnailHolder extends ViewHolderBase {

    public NewspaperThumbnailHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind() {
        // The item view must be a NewspaperThumbnailView, or this cast throws.
        NewspaperThumbnailView img = (NewspaperThumbnailView) itemView;

        img.clear();
    }
}

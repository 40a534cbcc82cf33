/*
 * Double-tap handler on each gallery image that acts only on the confirmed single tap: it toggles
 * the gallery-wide swipeEnabled flag and shows or hides this page's dataLayout to match.
 */
package article.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

public class ArticleTapListener implements GestureDetector.OnDoubleTapListener {
    public final ArticleGalleryAdapter owner;
    public final View view;

    public ArticleTapListener(ArticleGalleryAdapter adapter, View itemView) {
        this.owner = adapter;
        this.view = itemView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        ArticleGallery articleGallery = this.owner.gallery;
        View itemView = this.view;
        // The flag lives on the shared gallery, so pages instantiated later pick up the new state,
        // while other pages already built keep their old visibility.
        articleGallery.swipeEnabled ^= true;
        // Captions are hidden while swipe mode is on, keeping the
        // layout size.
        itemView.findViewById(R.id.dataLayout).setVisibility(articleGallery.swipeEnabled ? View.INVISIBLE : View.VISIBLE);
        return false;
    }
}

/*
 * First of the three ad callbacks. It hides both toolbars and paints a snapshot of the current
 * article behind the ad. It then shows the ad container with its progress indicator and wires the
 * close button. AdLoadedAction later hides that progress and shows the ad frame; AdCloseAction and
 * the close button both end in closeAd.
 */
package app.articles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import com.bdfm.bdmag.android.R;

import app.dispatch2.DeferredAction;

public final class AdShowAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ArticlesView view;

    public AdShowAction(ArticlesView view) {
        super(0);
        this.view = view;
    }

    @Override
    public Object invoke() {
        this.view.bottomToolbar.setVisibility(View.GONE);
        this.view.getTopToolbar().setVisibility(View.GONE);
        ArticlesView view = this.view;
        ArticleDetailsView articleView = view.getCurrentView();
        Bitmap bitmap;
        // With no current article view, the bitmap stays null and the drawable built below wraps
        // nothing.
        if (articleView == null) {
            bitmap = null;
        } else {
            // Snapshot of the current article used as the ad background
            bitmap = Bitmap.createBitmap(articleView.contentLayout.getWidth(), articleView.scrollContainer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            articleView.contentLayout.draw(canvas);
        }

        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        ImageView background = (ImageView) view.findViewById(R.id.adBackground);
        background.setBackground(drawable);
        background.post(new DeferredAction(drawable, view, bitmap, background));
        this.view.findViewById(R.id.adFrameLayout).setVisibility(View.VISIBLE);
        this.view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        View close = this.view.findViewById(R.id.adClose);
        ArticlesView owner = this.view;
        // Type 2 falls through to the default branch of ArticlesClickListener, which closes the
        // ad.
        close.setOnClickListener(new ArticlesClickListener(owner, 2));
        return kotlin.Unit.INSTANCE;
    }
}

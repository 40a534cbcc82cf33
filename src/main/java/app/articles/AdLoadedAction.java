/*
 * Zero-argument callback, the second of three passed to the ad view builder by ArticlesObserver.
 * It replaces the loading indicator with the ad by hiding progress, showing the ad frame and
 * revealing the close button.
 */
package app.articles;

import android.view.View;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import com.bdfm.bdmag.android.R;

public final class AdLoadedAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ArticlesView view;
    public final FrameLayout layout;

    public AdLoadedAction(ArticlesView view, FrameLayout layout) {
        super(0);
        this.view = view;
        this.layout = layout;
    }

    @Override
    public Object invoke() {
        this.view.findViewById(R.id.progress).setVisibility(View.GONE);
        this.layout.setVisibility(View.VISIBLE);
        this.view.findViewById(R.id.adClose).setVisibility(View.VISIBLE);
        return kotlin.Unit.INSTANCE;
    }
}

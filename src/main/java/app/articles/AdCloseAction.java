/*
 * Zero-argument Kotlin callback that closes the ad on its ArticlesView and returns Unit.
 * ArticlesObserver passes it to the ad view builder as the last of three actions.
 */
package app.articles;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

public final class AdCloseAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ArticlesView view;

    public AdCloseAction(ArticlesView view) {
        super(0);
        this.view = view;
    }

    @Override
    public Object invoke() {
        this.view.closeAd();
        return kotlin.Unit.INSTANCE;
    }
}

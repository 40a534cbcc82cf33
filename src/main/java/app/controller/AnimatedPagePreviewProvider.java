/*
 * Kotlin zero-argument function that returns the animated page preview of an
 * ArticleDetailsViewController's articlesView, or null while articlesView is unset. It reads the
 * field at each call, so it sees a view created later; onCreateView passes it to the article
 * presenter.
 */
package app.controller;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AnimatedPagePreviewProvider extends Lambda<AnimatedPagePreview> implements Function0<AnimatedPagePreview> {
    @Override
    public AnimatedPagePreview invoke() {
        ArticlesView articlesView = controller.articlesView;
        return articlesView == null ? null : articlesView.getAnimatedPagePreview();
    }

    public final ArticleDetailsViewController controller;

    public AnimatedPagePreviewProvider(ArticleDetailsViewController controller) {
        super(0);
        this.controller = controller;
    }
}

/*
 * Deferred lookup of the article view currently shown by the host controller's articles view. It
 * returns null while that view is unset, and is passed to ArticlesPresenterCallbacks as its
 * current-view supplier.
 */
package app.controller;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CurrentArticleViewGetter extends Lambda implements Function0 {
    public final ArticleDetailsViewController host;

    public CurrentArticleViewGetter(ArticleDetailsViewController articleDetailsViewController) {
        super(0);
        this.host = articleDetailsViewController;
    }

    @Override
    public final Object invoke() {
        ArticlesView articlesView = this.host.articlesView;
        if (articlesView == null) {
            return null;
        }
        return articlesView.getCurrentArticleView();
    }
}

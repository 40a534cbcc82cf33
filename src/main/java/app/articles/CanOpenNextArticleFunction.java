package app.articles;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

/**
 * Next-article predicate whose direction flips with reverseLayout, matching the step sign of the
 * click listener.
 */
public final class CanOpenNextArticleFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public CanOpenNextArticleFunction(ArticlesView view) {
        super(1, view, ArticlesView.class, "canOpenNextArticle", "canOpenNextArticle(I)Z", 0);
    }

    @Override
    public Object invoke(Object value) {
        int position = ((Number) value).intValue();
        ArticlesView receiver = (ArticlesView) this.receiver;
        // When reversed, "next" means an earlier list entry.
        return receiver.reverseLayout ? receiver.hasPreviousArticle(position) : receiver.hasNextArticle(position);
    }
}

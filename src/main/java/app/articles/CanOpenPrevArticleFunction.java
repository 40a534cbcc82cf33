/*
 * Predicate that the previous-article button hands to ArticlesView.scrollWhen, with the view bound
 * as receiver. For a position, it checks hasPreviousArticle, or hasNextArticle when reverseLayout
 * is set.
 */
package app.articles;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

public final class CanOpenPrevArticleFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public CanOpenPrevArticleFunction(ArticlesView view) {
        super(1, view, ArticlesView.class, "canOpenPrevArticle", "canOpenPrevArticle(I)Z", 0);
    }

    @Override
    public Object invoke(Object value) {
        int position = ((Number) value).intValue();
        ArticlesView receiver = (ArticlesView) this.receiver;
        return receiver.reverseLayout ? receiver.hasNextArticle(position) : receiver.hasPreviousArticle(position);
    }
}

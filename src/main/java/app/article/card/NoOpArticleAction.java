/*
 * Function1 that does nothing with an ArticleCardHolder. It only casts and null-checks the
 * argument, then returns Unit. The cast throws ClassCastException for any other type.
 */
package app.article.card;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpArticleAction extends Lambda implements Function1 {
    public static final NoOpArticleAction INSTANCE = new NoOpArticleAction();

    public NoOpArticleAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((ArticleCardHolder) obj, "it");
        return Unit.INSTANCE;
    }
}

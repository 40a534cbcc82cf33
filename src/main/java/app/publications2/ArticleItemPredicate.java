/*
 * A one-argument Kotlin predicate that is true only for `ArticleItem` instances.
 * `SearchArticlesDataSource` filters with it before mapping, so the mapper's cast never sees other
 * item types.
 */
package app.publications2;

import app.items.ArticleItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ArticleItemPredicate extends Lambda<Boolean> implements Function1<Object, Boolean> {
    public static final ArticleItemPredicate INSTANCE = new ArticleItemPredicate();

    public ArticleItemPredicate() {
        super(1);
    }

    @Override
    public Boolean invoke(Object obj) {
        return Boolean.valueOf(obj instanceof ArticleItem);
    }
}

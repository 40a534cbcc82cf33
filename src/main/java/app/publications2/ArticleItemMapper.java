/*
 * A one-argument Kotlin function that unwraps an `ArticleItem` into its `Article`.
 * `SearchArticlesDataSource` uses the shared `INSTANCE` as the map step after filtering.
 */
package app.publications2;

import app.article2.Article;
import app.items.ArticleItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ArticleItemMapper extends Lambda<Article> implements Function1<ArticleItem, Article> {
    public static final ArticleItemMapper INSTANCE = new ArticleItemMapper();

    public ArticleItemMapper() {
        // Passing 1 tells the Kotlin `Lambda` base class that this function takes one argument.
        super(1);
    }

    @Override
    public Article invoke(ArticleItem articleItem) {
        ArticleItem it = articleItem;
        return it.article;
    }
}

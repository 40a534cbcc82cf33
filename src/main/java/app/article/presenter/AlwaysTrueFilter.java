/*
 * Article selection handler that accepts every article; ALWAYS is a shared instance, since the
 * object holds no state.
 */
package app.article.presenter;

import issue.ArticleInfo;

import player.viewmodel.ArticleSelectionHandler;

public final class AlwaysTrueFilter implements ArticleSelectionHandler {
    public static final AlwaysTrueFilter ALWAYS = new AlwaysTrueFilter();

    @Override // player.viewmodel.ArticleSelectionHandler
    public final boolean canOpen(ArticleInfo articleInfo) {
        return true;
    }
}

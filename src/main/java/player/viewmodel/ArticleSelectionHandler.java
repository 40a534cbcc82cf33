package player.viewmodel;

import issue.ArticleInfo;

/**
 * Decides whether an article may be opened directly.
 */
public interface ArticleSelectionHandler {
    boolean canOpen(ArticleInfo article);
}

/*
 * Callback that passes an article with no read ids to the empty-article handler, then always
 * refreshes its item.
 */
package app.more

import app.article2.Article

class EmptyCheckAction(private val article: Article, private val controller: LibraryViewController) : () -> Unit {

    override fun invoke() {
        if (article.readIds.isEmpty()) {
            controller.collectionProvider.handleEmptyArticle(article)
        }
        controller.refreshItem(article)
    }
}

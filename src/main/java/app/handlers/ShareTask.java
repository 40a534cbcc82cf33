package app.handlers;

import app.article2.Article;
import app.share.ArticleShareHelper;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

/**
 * Posted by the page's share call: shares the article with that id, with its direct link, from the
 * controller's activity. An id the controller doesn't hold shares nothing.
 */
public final class ShareTask implements Runnable {
    public final ArticleHtmlController.JsBridge bridge;
    public final String articleId;

    public ShareTask(ArticleHtmlController.JsBridge bridge, String articleId) {
        this.bridge = bridge;
        this.articleId = articleId;
    }

    @Override
    public void run() {
        ArticleHtmlController controller = bridge.owner;
        Article article = controller.findArticle(articleId);
        if (article != null) {
            ArticleShareHelper.bookmarkArticle(controller.activity, controller.service, article);
        }
    }
}

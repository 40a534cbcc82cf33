/*
 * Callable that returns the issue layout's own articles, used by ArticleSetFeed when no
 * translation language is set.
 */
package app.feed2;

import java.util.concurrent.Callable;

public class FetchArticleSetTask implements Callable {

    public final ArticleSetFeed feed;

    public FetchArticleSetTask(ArticleSetFeed feed) {
        this.feed = feed;
    }

    @Override
    public Object call() throws Exception {
        return feed.layout.getArticles();
    }
}

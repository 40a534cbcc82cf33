/*
 * Callback contract for code that receives articles one at a time.
 */
package app.feed2;

import app.article2.Article;

public interface ArticleConsumer {

        void accept(Article article);
    }

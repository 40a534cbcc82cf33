/*
 * ArticleCardHolder subclass that adds only a TYPE_DEFAULT constant of 0.
 */
package app.article.card;

import android.view.View;

public class ArticleCardHolderB extends ArticleCardHolder {

    public static final int TYPE_DEFAULT = 0;

    public ArticleCardHolderB(View itemView) {
        super(itemView);
    }
}

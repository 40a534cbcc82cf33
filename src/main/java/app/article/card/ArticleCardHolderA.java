/*
 * ArticleCardHolder subclass that adds only a TYPE_DEFAULT constant of 0.
 */
package app.article.card;

import android.view.View;

public class ArticleCardHolderA extends ArticleCardHolder {

    public static final int TYPE_DEFAULT = 0;

    public ArticleCardHolderA(View itemView) {
        super(itemView);
    }
}

/*
 * A click listener whose behavior is set by the constructor used, recorded in kind. Kind 0 reports
 * the card's article and the comment's post id through onArticleUpdated. Kind 1 first asks
 * ArticleUtils.canCopy about the holder's service. If copying is not allowed it calls onClose;
 * otherwise it passes the article and the whole comment to onArticleAction. Both paths read the
 * article from the holder's cardModel when the click happens, not when the listener is built, so
 * they see whatever card is bound at that moment.
 */
package app.article.card;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.article3.ArticleUtils;
import app.feed.FlowBlockListener;
import app.items.ArticleItem;
import app.social.Comment;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed by the constructor: 0 from the listener-first constructor, 1 from the holder-first
     * one. Any other value would also take the default path.
     */
    public final int kind;
    public final FlowBlockListener listener;
    public final ArticleCardHolder holder;
    public final Comment item;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FlowBlockListener flowBlockListener = listener;
                ArticleCardHolder articleCardHolder = holder;
                Comment comment = item;
                Intrinsics.checkNotNullParameter(flowBlockListener, "$listener");
                Intrinsics.checkNotNullParameter(articleCardHolder, "this$0");
                ArticleItem articleItem = articleCardHolder.cardModel;
                // A missing cardModel or comment is passed on as null, not treated as an error.
                // For example, with no comment the listener still gets the article and a null post
                // id.
                flowBlockListener.onArticleUpdated(articleItem == null ? null : articleItem.article, comment == null ? null : comment.postId);
                return;
            default:
                ArticleCardHolder articleCardHolder2 = holder;
                FlowBlockListener flowBlockListener2 = listener;
                Comment comment2 = item;
                Intrinsics.checkNotNullParameter(articleCardHolder2, "this$0");
                Intrinsics.checkNotNullParameter(flowBlockListener2, "$listener");
                // The copy check runs before cardModel is read, so a refused click never touches
                // the article.
                if (!ArticleUtils.canCopy(articleCardHolder2.service)) {
                    flowBlockListener2.onClose();
                    return;
                }
                ArticleItem articleItem2 = articleCardHolder2.cardModel;
                flowBlockListener2.onArticleAction(articleItem2 == null ? null : articleItem2.article, comment2);
        }
    }

    /**
     * Argument order is the only thing that tells this constructor from the other one. Swapping
     * the first two arguments silently changes the click behavior.
     */
    public ActionClickListener(FlowBlockListener flowBlockListener, ArticleCardHolder ArticleCardHolder, Comment comment) {
        kind = 0;
        this.listener = flowBlockListener;
        this.holder = ArticleCardHolder;
        this.item = comment;
    }

    public ActionClickListener(ArticleCardHolder articleCardHolder, FlowBlockListener flowBlockListener, Comment comment) {
        kind = 1;
        this.holder = articleCardHolder;
        this.listener = flowBlockListener;
        this.item = comment;
    }
}

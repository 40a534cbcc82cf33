/*
 * Turns a click on an article card into a download request: onClick hands the model's article and
 * that article's lead to the FlowBlockListener given at construction. The kind value picks a
 * switch branch. ImageViewHolder passes 0 and SingleArticleHolder passes 1, and both branches make
 * the same onArticleDownload call.
 */
package app.articlepreview;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import app.feed.FlowBlockListener;
import app.items.ArticleItem;

public final class ArticleClickListener implements View.OnClickListener {

    public final int kind;
    public final FlowBlockListener listener;
    public final ArticleItem model;

    public ArticleClickListener(FlowBlockListener listener, ArticleItem model, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FlowBlockListener listener = this.listener;
                ArticleItem model = this.model;
                // These Kotlin null checks throw on a null listener or model before any download
                // call, so onArticleDownload never receives a null model.
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(model, "$model");
                listener.onArticleDownload(model.article, model.article.lead);
                return;
            default:
                FlowBlockListener listener1 = this.listener;
                ArticleItem model1 = this.model;
                int mode = SingleArticleHolder.defaultMode;
                Intrinsics.checkNotNullParameter(listener1, "$listener");
                Intrinsics.checkNotNullParameter(model1, "$model");
                listener1.onArticleDownload(model1.article, model1.article.lead);
                return;
        }
    }
}

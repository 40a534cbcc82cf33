package app.controller;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.article.ArticleScreenController;

/**
 * Kind 0 closes the fragment. Any other kind shows the article through the presenter, and does
 * nothing while there is no presenter.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final ArticleDetailsFragment owner;

    public NavigationClickListener(ArticleDetailsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                BaseController this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.finish();
                return;
            }
            default: {
                ArticleDetailsFragment this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                ArticleScreenController articleScreenController = this$02.presenter;
                if (articleScreenController != null) {
                    articleScreenController.openArticle(this$02.article, null);
                    return;
                }
            }
        }
    }
}

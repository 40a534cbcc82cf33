/*
 * Handles two navigation taps on an ArticleDetailsFragment, chosen by kind. Kind 0 finishes the
 * fragment, and any other value asks the fragment's presenter to open its article.
 */
package app.controller;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.article.ArticleScreenController;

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
                BaseController fragment = this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.finish();
                return;
            }
            default: {
                ArticleDetailsFragment fragment = this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ArticleScreenController articleScreenController = fragment.presenter;
                // With no presenter the tap does nothing. The second openArticle argument is
                // always null here.
                if (articleScreenController != null) {
                    articleScreenController.openArticle(fragment.article, null);
                    return;
                }
            }
        }
    }
}

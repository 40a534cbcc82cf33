/*
 * Passes a click on to another view of the same card through callOnClick, so that view's own click
 * listener runs. Kind 0 targets similarCount; any other kind targets commentsCount. If the target
 * has no click listener, callOnClick does nothing.
 */
package app.article.card;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewClickDelegate implements View.OnClickListener {

    public final int kind;
    public final ArticleCardHolder holder;

    public ViewClickDelegate(ArticleCardHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ArticleCardHolder h = this.holder;
        switch (kind) {
            default:
                Intrinsics.checkNotNullParameter(h, "this$0");
                // commentsCount is read when the click happens, so it must be set by then.
                h.commentsCount.callOnClick();
                return;
            case 0:
                Intrinsics.checkNotNullParameter(h, "this$0");
                h.similarCount.callOnClick();
                return;
        }
    }

}

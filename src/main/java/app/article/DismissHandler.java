/*
 * One PopupWindow dismiss listener for two targets, chosen by kind: 0 for an ArticleContextPopup,
 * 1 for a PopupViewController. Each constructor fixes the kind from its parameter type, so the
 * cast in onDismiss matches the target.
 */
package app.article;

import android.widget.PopupWindow;

import kotlin.jvm.internal.Intrinsics;
import app.actions2.ActionsAdapter;
import app.controller.PopupViewController;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;

public final class DismissHandler implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissHandler(ArticleContextPopup target) {
        this.kind = 0;
        this.target = target;
    }

    public DismissHandler(PopupViewController target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        switch (this.kind) {
            case 0:
                ArticleContextPopup popup = (ArticleContextPopup) this.target;
                ActionsAdapter listener = popup.listener;
                // Tells the popup's actions listener about the cancel only when one is set, then
                // clears the popup's disposables if it has any.
                if ((1 & (listener != null ? 1 : 0)) != 0) {
                    listener.onCancel();
                }
                io.reactivex.disposables.CompositeDisposable disposables = popup.disposables;
                if (disposables != null) {
                    disposables.clear();
                    return;
                }
                return;
            default:
                // Any kind other than 0 finishes the controller.
                PopupViewController controller = (PopupViewController) this.target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                controller.finish();
                return;
        }
    }
}

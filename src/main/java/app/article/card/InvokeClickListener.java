/*
 * Click listener that runs a stored zero-argument function. Every kind calls the same listener.
 * Kind only changes the parameter name used in the null-check message. For kinds other than 0, 1
 * and 2, it also reads SearchView.DEFAULT_MODE before the call. The constructor's switch stores
 * the listener the same way in every branch.
 */
package app.article.card;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.view.SearchView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeClickListener implements View.OnClickListener {

    public final Function0<Unit> listener;
    public final int kind;

    /**
     * Any int is accepted for kind. Values other than 0, 1 and 2 take the default path in onClick.
     */
    public InvokeClickListener(Function0<Unit> listener, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.listener = listener;
                break;
            case 2:
                this.listener = listener;
                break;
            default:
                this.listener = listener;
                break;
        }
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0:
                Function0<Unit> handler1 = listener;
                // checkNotNullParameter throws if the stored function is null, naming it in the
                // message.
                Intrinsics.checkNotNullParameter(handler1, "$listener");
                handler1.invoke();
                break;
            case 1:
                Function0<Unit> handler2 = listener;
                Intrinsics.checkNotNullParameter(handler2, "$listener");
                handler2.invoke();
                break;
            case 2:
                Function0<Unit> handler3 = listener;
                Intrinsics.checkNotNullParameter(handler3, "$listener");
                handler3.invoke();
                break;
            default:
                Function0<Unit> handler4 = listener;
                // Reading this static makes sure SearchView's static initializer has run.
                int i = SearchView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(handler4, "$clickListener");
                handler4.invoke();
                break;
        }
    }
}

/*
 * Negative button of the order's trial-confirmation dialog. The first click on either button,
 * which share the holder, dismisses the dialog, ends ordering and reports false.
 */
package app.common;

import android.content.DialogInterface;

public class SubscriptionCancelListener implements DialogInterface.OnClickListener {
    public final Holder<Boolean> result;

    public final IssueOrderHelper presenter;

    public SubscriptionCancelListener(IssueOrderHelper presenter, Holder<Boolean> result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (result.value)
            return;

        result.value = Boolean.TRUE;
        dialog.dismiss();
        presenter.ordering = false;
        // The callback is cleared after its single call, so the order's result is reported only
        // once.
        if (presenter.resultCallback != null) {
            presenter.resultCallback.onResult(false);
            presenter.resultCallback = null;
        }
    }

}

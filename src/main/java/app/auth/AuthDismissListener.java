package app.auth;

import android.content.DialogInterface;

import app.common.Holder;
import app.common.IssueOrderHelper;

/**
 * Cancelling the sign-in prompt of an order ends the order unsuccessfully; the shared flag lets
 * only the first of the prompt's buttons or its cancel act.
 */
public final class AuthDismissListener implements DialogInterface.OnCancelListener {
    public final IssueOrderHelper helper;
    public final Holder<Boolean> handled;

    public AuthDismissListener(IssueOrderHelper helper, Holder<Boolean> handled) {
        this.helper = helper;
        this.handled = handled;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (Boolean.TRUE.equals(handled.value)) {
            return;
        }
        handled.value = Boolean.TRUE;
        helper.ordering = false;
        helper.dismissDialog(false);
    }
}

package app.auth;

import android.content.DialogInterface;

import app.common.IssueOrderHelper;

/**
 * Cancelling the notice shown after an issue was ordered (server alert, limited publications)
 * ends the order the same way as its OK button: successfully.
 */
public final class AuthCancelListener implements DialogInterface.OnCancelListener {
    public final IssueOrderHelper helper;

    public AuthCancelListener(IssueOrderHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        helper.dismissDialog(true);
    }
}

/*
 * Handles clicks on the dialog shown after an issue order, passing the stored GetIssuesResponse to
 * the order helper's listener. Kind 0 reports onOrderSuccess and every other kind reports
 * onOrderFailure. Each does so only after dismissing the dialog and calling dismissDialog(false).
 * A shared Holder flag makes this one-shot: the first click sets it to TRUE, and later clicks on
 * listeners sharing that Holder do nothing. A null listener is allowed, and the dialog is still
 * dismissed.
 */
package app.common;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Objects;

public final class IssueDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final IssueOrderHelper presenter;
    /**
     * Its value must be a Boolean, because a null value makes the unboxing in onClick throw
     * NullPointerException.
     */
    public final Holder handled;
    public final GetIssuesResponse issues;

    public IssueDialogClickListener(IssueOrderHelper issueOrderHelper, Holder holder, GetIssuesResponse getIssuesResponse, int kind) {
        this.kind = kind;
        this.presenter = issueOrderHelper;
        this.handled = holder;
        this.issues = getIssuesResponse;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                IssueOrderHelper issueOrderHelper = this.presenter;
                Holder holder = this.handled;
                GetIssuesResponse getIssuesResponse = this.issues;
                Objects.requireNonNull(issueOrderHelper);
                if (!((Boolean) holder.value).booleanValue()) {
                    holder.value = Boolean.TRUE;
                    // The dialog is closed before the listener runs, so the callback never sees it
                    // open.
                    dialogInterface.dismiss();
                    issueOrderHelper.dismissDialog(false);
                    IssueOrderHelper.OrderListener orderListener = issueOrderHelper.listener;
                    if (orderListener != null) {
                        orderListener.onOrderSuccess(getIssuesResponse);
                        return;
                    }
                    return;
                }
                return;
            default:
                IssueOrderHelper issueOrderHelper2 = this.presenter;
                Holder holder2 = this.handled;
                GetIssuesResponse getIssuesResponse2 = this.issues;
                Objects.requireNonNull(issueOrderHelper2);
                if (!((Boolean) holder2.value).booleanValue()) {
                    holder2.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    issueOrderHelper2.dismissDialog(false);
                    IssueOrderHelper.OrderListener orderListener2 = issueOrderHelper2.listener;
                    if (orderListener2 != null) {
                        orderListener2.onOrderFailure(getIssuesResponse2);
                        return;
                    }
                    return;
                }
                return;

        }
    }
}

/*
 * Handles clicks on order dialog buttons, with kind choosing the action for each button. Every
 * branch first checks a Holder whose value is a Boolean flag. The first click sets it to TRUE, so
 * later clicks on any listener sharing that Holder do nothing. Kind 0 dismisses the dialog, clears
 * IssueOrderHelper.ordering and calls startOrder to order again. Kinds 1 and 2 dismiss, clear
 * ordering and call dismissDialog(false). Kind 3 and every other value dismiss and call
 * dismissDialog(false) without checking the activity or touching ordering.
 */
package app.common;

import android.content.DialogInterface;

import java.util.Objects;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the onClick branch: 0, 1, 2, 3, or any other value.
     */
    public final int kind;
    public final IssueOrderHelper presenter;
    /**
     * Shared one-shot flag. Its value must be a Boolean, because a null value makes the unboxing
     * in onClick throw NullPointerException.
     */
    public final Holder handled;

    public DialogButtonClickListener(IssueOrderHelper issueOrderHelper, Holder holder, int kind) {
        this.kind = kind;
        this.presenter = issueOrderHelper;
        this.handled = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                IssueOrderHelper issueOrderHelper = this.presenter;
                Holder holder = this.handled;
                Objects.requireNonNull(issueOrderHelper);
                if (!((Boolean) holder.value).booleanValue()) {
                    holder.value = Boolean.TRUE;
                    // When the host activity is finishing, the flag is still consumed but the
                    // dialog and helper are left untouched, so no later click can act.
                    if (!issueOrderHelper.activity.isFinishing()) {
                        dialogInterface.dismiss();
                        // ordering is cleared before startOrder runs, after the dialog is already
                        // dismissed.
                        issueOrderHelper.ordering = false;
                        issueOrderHelper.startOrder();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                IssueOrderHelper issueOrderHelper2 = this.presenter;
                Holder holder2 = this.handled;
                Objects.requireNonNull(issueOrderHelper2);
                if (!((Boolean) holder2.value).booleanValue()) {
                    holder2.value = Boolean.TRUE;
                    if (!issueOrderHelper2.activity.isFinishing()) {
                        dialogInterface.dismiss();
                        issueOrderHelper2.ordering = false;
                        issueOrderHelper2.dismissDialog(false);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                IssueOrderHelper issueOrderHelper3 = this.presenter;
                Holder holder3 = this.handled;
                Objects.requireNonNull(issueOrderHelper3);
                if (!((Boolean) holder3.value).booleanValue()) {
                    holder3.value = Boolean.TRUE;
                    if (!issueOrderHelper3.activity.isFinishing()) {
                        dialogInterface.dismiss();
                        issueOrderHelper3.ordering = false;
                        issueOrderHelper3.dismissDialog(false);
                        return;
                    }
                    return;
                }
                return;
            // Unlike kinds 0–2, this branch skips the isFinishing check and leaves ordering as it
            // was.
            case 3:
                IssueOrderHelper issueOrderHelper4 = this.presenter;
                Holder holder4 = this.handled;
                Objects.requireNonNull(issueOrderHelper4);
                if (!((Boolean) holder4.value).booleanValue()) {
                    holder4.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    issueOrderHelper4.dismissDialog(false);
                    return;
                }
                return;
            // Same behaviour as kind 3.
            default:
                IssueOrderHelper issueOrderHelper5 = this.presenter;
                Holder holder5 = this.handled;
                Objects.requireNonNull(issueOrderHelper5);
                if (!((Boolean) holder5.value).booleanValue()) {
                    holder5.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    issueOrderHelper5.dismissDialog(false);
                    return;
                }
                return;
        }
    }
}

/*
 * Positive button of the order's trial-confirmation dialog: the first click marks the shared
 * holder, dismisses the dialog and opens the issue.
 */
package app.common;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Holder<Boolean> result;

    public final IssueOrderHelper presenter;

    public ConfirmClickListener(IssueOrderHelper presenter, Holder<Boolean> result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The holder is shared with the dialog's cancel button, so only the first click on either
        // button acts.
        if (result.value)
            return;

        result.value = Boolean.TRUE;
        dialog.dismiss();
        presenter.openIssue();
    }
}

package app.billing3;

import android.content.DialogInterface;

import app.common.IssueOrderHelper;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

/**
 * OK on the message an external subscription service sent instead of the issue: the order ends
 * unsuccessfully.
 */
public final class ExternalResponseClickListener implements DialogInterface.OnClickListener {
    public final IssueOrderHelper helper;
    public final GetIssuesResponse response;

    public ExternalResponseClickListener(IssueOrderHelper helper, GetIssuesResponse response) {
        this.helper = helper;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        helper.ordering = false;
        helper.dismissDialog(false);
    }
}

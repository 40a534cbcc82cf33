/*
 * Deferred action shared by two callers; the constructor used sets kind, and run casts target to
 * match. Kind 0 ends registration: it hides progress, and on success it finishes with OK and shows
 * an "account created" dialog whose OK or cancel goes to openMainScreen; on failure it just
 * finishes. Any other kind reloads an issue through IssueOpener, first refreshing its library item
 * when the feature check passes.
 */
package app.registration;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.common.FeatureCheck;
import app.di.AppComponent4;
import app.gallery.DialogClickListener;
import app.issue.IssueOpener;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import com.bdfm.bdmag.android.R;

public final class DelayedAction implements Runnable {
    public final Object target;
    public final boolean flag;
    /**
     * 0 for an AlertDialogFragment target and 1 for an IssueOpener; run relies on this pairing for
     * its cast.
     */
    public final int kind;

    public DelayedAction(AlertDialogFragment target, boolean flag) {
        kind = 0;
        this.target = target;
        this.flag = flag;
    }

    public DelayedAction(IssueOpener target, boolean flag) {
        kind = 1;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            {
                AlertDialogFragment controller = (AlertDialogFragment) target;
                boolean created = flag;
                controller.hideProgressDialog();
                if (created) {
                    // Passes false so no consent screen opens; the result is delivered before the
                    // dialog is built.
                    controller.finishWithResult(Activity.RESULT_OK, false);

                    AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity(), R.style.Theme_Reader_Info_Dialog_Alert);
                    String title = AppComponent4.getInstance().appContext.getString(R.string.account_created);
                    builder.setTitle(title);
                    builder.setCancelable(true);
                    // Cancelling (back or outside tap) dismisses the dialog and opens the main
                    // screen, just like OK.
                    builder.setOnCancelListener(new DialogCancelHandler(controller, 1));
                    builder.setPositiveButton(controller.getActivity().getString(R.string.btn_ok), new DialogClickListener(controller));

                    builder.show();
                }
                else {
                    controller.finish();
                }
                return;
            }
            default:
            {
                IssueOpener opener = (IssueOpener) target;
                boolean created = flag;
                boolean freeIssue = opener.isFreeIssue;
                // For a found item, a subscribed one is refreshed and its download stopped, while
                // an unsubscribed one is refreshed and the issue is no longer treated as free.
                // With no item, freeIssue keeps the opener's value.
                if (FeatureCheck.isEnabled()) {
                    MyLibraryItem item = opener.libraryProvider.get().findItemByIdAndDate(opener.issueName, opener.issueDate);
                    if (item != null) {
                        if (item.isSubscribed) {
                            item.markForRefresh();
                            item.stopDownload();
                        } else {
                            item.markForRefresh();
                            freeIssue = false;
                        }
                    }
                }
                // The constructor flag is passed as loadIssue's third argument, together with the
                // possibly updated freeIssue.
                opener.loadIssue(opener.activity,
                        opener.pendingListener,
                        created,
                        freeIssue,
                        opener.issueLoader.orderState);
                return;
            }
        }
    }
}

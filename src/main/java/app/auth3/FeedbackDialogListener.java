/*
 * Click handler for dialog buttons whose selector picks the action. Both branches act only on the
 * first click, guarded by a Holder, and dismiss the dialog. Selector 0 only dismisses. Any other
 * selector then opens a follow-up dialog asking whether to send feedback with logs, whose yes and
 * no buttons get DialogActionListener with selectors 0 and 1.
 */
package app.auth3;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;

import app.common.ActionDialog;
import app.common.Holder;
import app.settings.DialogActionListener;

import java.util.Objects;

public final class FeedbackDialogListener implements DialogInterface.OnClickListener {
    public final int selector;

    public final DeviceAuthorizationController owner;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.selector) {
            case 0:
                Holder<Boolean> holder = this.guard;
                Objects.requireNonNull(owner);

                // The Holder flips to true on the first click, so repeated taps cannot dismiss
                // twice.
                if (!holder.value.booleanValue()) {
                    holder.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    return;
                }
                return;
            default:
                ActionDialog actionDialog = this.owner;
                Holder<Boolean> feedbackGuard = this.guard;
                Objects.requireNonNull(actionDialog);

                // The same guard here keeps a double tap from opening the follow-up dialog twice.
                if (!feedbackGuard.value.booleanValue()) {
                    feedbackGuard.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    Context context = actionDialog.context;
                    // The follow-up dialog is built on the owner's context with the info dialog
                    // theme, after the first dialog is dismissed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Reader_Info_Dialog_Alert);
                    builder.setTitle(R.string.more_send_us_feedback);
                    builder.setMessage(R.string.more_send_us_feedback_logs);
                    builder.setPositiveButton(R.string.btn_yes, new DialogActionListener(context, 0));
                    builder.setNegativeButton(R.string.btn_no, new DialogActionListener(context, 1));
                    builder.show();
                    return;
                }
                return;
        }
    }

    public FeedbackDialogListener(DeviceAuthorizationController controller, Holder<Boolean> guard, int selector) {
        this.selector = selector;
        this.owner = controller;
        this.guard = guard;
    }

    public final Holder<Boolean> guard;
}

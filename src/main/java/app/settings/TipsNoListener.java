/*
 * No button of the tips dialog. It ignores the click if the activity is finishing or the shared
 * handled flag is already set. Otherwise it sets the flag and cancels the dialog, leaving tips
 * state unchanged.
 */
package app.settings;

import android.content.DialogInterface;

import app.common.Holder;

public class TipsNoListener implements DialogInterface.OnClickListener {
    public final androidx.fragment.app.FragmentActivity activity;
    public final Holder<Boolean> handled;

    public TipsNoListener(androidx.fragment.app.FragmentActivity activity, Holder<Boolean> handled) {
        this.activity = activity;
        this.handled = handled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.isFinishing() || handled.value) {
            return;
        }
        handled.value = true;
        dialog.cancel();
    }
}

/*
 * Yes button of the tips dialog. It uses the same finishing and handled-flag guard as
 * TipsNoListener, marks the click handled and cancels the dialog. It then clears every key in
 * tipsPrefs.
 */
package app.settings;

import android.content.DialogInterface;

import app.common.Holder;
import app.di.AppComponent4;

public class TipsYesListener implements DialogInterface.OnClickListener {
    public final androidx.fragment.app.FragmentActivity activity;
    public final Holder<Boolean> handled;

    public TipsYesListener(androidx.fragment.app.FragmentActivity activity, Holder<Boolean> handled) {
        this.activity = activity;
        this.handled = handled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The guard stops a second click, on either button, from acting again.
        if (activity.isFinishing() || handled.value) {
            return;
        }
        handled.value = true;
        dialog.cancel();

        AppComponent4.getInstance().getRemoteConfig().tipsPrefs.edit().clear().apply();
    }
}

/*
 * Acts as an RxJava error consumer and as a preference click handler for one Activity. In mode 0,
 * bookmark error codes become localized messages before an error dialog is shown, while other
 * modes show the raw message. A preference click opens a single-choice theme picker.
 */
package app.share;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import app.di.AppComponent4;

import app.gallery.DialogActionListener;

import app.billing3.DialogClickListener;

import app.settings.GeneralSettingsFragment;

import com.bdfm.bdmag.android.R;

import io.reactivex.functions.Consumer;

/**
 * mode selects the message handling in accept; the preference handler ignores it.
 */
public final class DialogCallback implements Consumer, Preference.OnPreferenceClickListener {
    public final int mode;
    public final Activity activity;

    /**
     * Both branches store the same activity, so mode only changes how accept builds its message.
     */
    public DialogCallback(Activity activity, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.activity = activity;
            return;
        }
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        int i = this.mode;
        Activity activity = this.activity;
        // obj must be a Throwable; any other value fails this cast.
        Throwable th = (Throwable) obj;

        switch (i) {
            case 0:
                String message = th.getMessage();
                // An error without a message is shown as a network error. The two bookmark limit
                // codes are replaced by their localized text, and other messages are shown as
                // received.
                if (TextUtils.isEmpty(message)) {
                    message = AppComponent4.getInstance().appContext.getResources()
                            .getString(R.string.error_network_error);
                }
                if (message.equals("BookmarkLimitPerIssueExceeded")) {
                    message = AppComponent4.getInstance().appContext.getResources()
                            .getString(R.string.error_bookmark_limit_per_issue_exceeded);
                } else if (message.equals("BookmarkLimitExceeded")) {
                    message = AppComponent4.getInstance().appContext.getResources()
                            .getString(R.string.error_bookmark_limit_exceeded);
                }
                AppComponent4.getInstance().getTimeProvider().createDialog(activity, -1, activity.getString(R.string.error_dialog_title), message).show();
                return;
            default:
                // Throws when activity is null, before any dialog is built.
                Intrinsics.checkNotNullParameter(activity, "$this_apply");
                AppComponent4.getInstance().getTimeProvider().createDialog(activity, -1, activity.getString(R.string.error_dialog_title), th.getMessage()).show();
                return;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Activity activity = this.activity;

        String tag = GeneralSettingsFragment.TAG;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert);
        builder.setTitle(R.string.theme);
        CharSequence[] themeNames = AppComponent4.getInstance().getRemoteConfig().getThemeNames();
        // The stored theme index preselects the matching entry, and DialogClickListener handles
        // the choice for this preference.
        int i = AppComponent4.getInstance().getRemoteConfig().theme;
        DialogClickListener dialogClickListener = new DialogClickListener(activity, preference);
        builder.setSingleChoiceItems(themeNames, i, dialogClickListener);
        builder.setNegativeButton(R.string.btn_cancel, DialogActionListener.dismissAction);
        builder.show();
        // Returning true marks the click as handled.
        return true;
    }
}

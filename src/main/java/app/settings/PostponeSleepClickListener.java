/*
 * Opens a single-choice dialog when the postpone-sleep preference is tapped, listing labels from
 * the remote config. Picking an option closes the dialog and takes the matching value from
 * AppSettings.postponeSleepOptions. That value is stored in the settings field and in the main
 * preferences under "postpone_sleep". The label is then read again to refresh the preference
 * summary. Cancel only closes the dialog.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.bdfm.bdmag.android.R;

import app.di.AppComponent4;
import app.dispatch2.LongPrefs;
import app.settings2.AppSettings;

public class PostponeSleepClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public PostponeSleepClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert);
        builder.setTitle(R.string.postpone_sleep);
        CharSequence[] postponeSleepLabels = AppComponent4.getInstance().getRemoteConfig().getPostponeSleepLabels();
        // Labels and index both come from the same settings object, so the index marks a row of
        // that label array.
        int postponeSleepIndex = AppComponent4.getInstance().getRemoteConfig().getPostponeSleepIndex();

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                // The row index i picks from postponeSleepOptions, so that array must line up with
                // the label rows; the field and the stored long get the same value.
                long postponeSleep = settings.postponeSleep = AppSettings.postponeSleepOptions[i];
                LongPrefs.putLong(settings.mainPrefs, "postpone_sleep", postponeSleep);
                // The summary is looked up again through the settings instead of using i directly.
                String label = "" + AppComponent4.getInstance().getRemoteConfig().getPostponeSleepLabels()[AppComponent4.getInstance().getRemoteConfig().getPostponeSleepIndex()];
                preference.setSummary(label);
            }
        };

        // Single-choice list with the current option checked
        // The current choice is checked when the dialog opens.
        builder.setSingleChoiceItems(postponeSleepLabels, postponeSleepIndex, clickListener);

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
        // Returning true reports the click as handled.
        return true;
    }
}

/*
 * Handles a pick in the auto-cleanup single-choice dialog. It dismisses the dialog and turns the
 * picked row into a day count. It stores that count in remote config, asks the library to schedule
 * a refresh, and rewrites the preference summary. The same CleanupOptions instance that built the
 * rows must be passed in, so row numbers line up with BACK_ISSUE_DAYS.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.preference.Preference;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;

public class CleanupOptionListener implements DialogInterface.OnClickListener {
    public final GeneralSettingsFragment.CleanupOptions options;
    public final Preference preference;
    public final androidx.fragment.app.FragmentActivity activity;

    public CleanupOptionListener(GeneralSettingsFragment.CleanupOptions options,
                                 Preference preference,
                                 androidx.fragment.app.FragmentActivity activity) {
        this.options = options;
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // the first entry means "never", the rest follow BACK_ISSUE_DAYS
        final int days = which == 0 ? -1 : options.BACK_ISSUE_DAYS[which - 1];
        // Never is stored as -1, which is the value the summary check below tests for.
        AppComponent4.getInstance().getRemoteConfig().setAutoCleanup(days);
        AppComponent4.getInstance().getMyLibrary().scheduleRefresh();
        // Example: row 2 gives BACK_ISSUE_DAYS[1] = 7, so the summary is keep_back_issues
        // formatted with 7.
        preference.setSummary((days == -1) ? activity.getString(R.string.cleanup_never)
                : activity.getString(R.string.keep_back_issues, days));

    }
}

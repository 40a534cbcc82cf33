/*
 * Builds the information settings entries: one feedback entry and one version entry, appended in
 * that order to a preference group. The fragment's own onCreatePreferences uses it, and any caller
 * can pass a group of its own. The version summary is formatted from the app name and the
 * environment's version string, both read through the AppComponent4 singleton. Attaching the
 * fragment reports the screen under the name "Information".
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.bdfm.bdmag.android.R;

import java.util.ArrayList;

import app.di.AppComponent4;
import app.feed.CallbackDispatcher;

public class AboutPreferenceFragment extends PreferenceFragmentCompat {
    public static boolean enabled;

    /**
     * Being static, it needs no fragment instance. The two entries go after whatever children the
     * group already holds.
     */
    public static void addInfoPreferences(FragmentActivity activity, PreferenceGroup preferenceCategory) {
        // The list starts empty and is passed only to the version entry's click handler.
        ArrayList arrayList = new ArrayList();
        Preference feedbackPreference = new Preference(activity, null);
        feedbackPreference.setTitle(R.string.pref_feedback);
        // With no icon set, turning off the reserved icon space keeps the title aligned with the
        // group's left edge instead of indented.
        feedbackPreference.setIconSpaceReserved(false);
        feedbackPreference.setSummary(R.string.pref_feedback_summary);
        feedbackPreference.setOnPreferenceClickListener(new DebugPreferenceHandler(activity, 3));
        preferenceCategory.addPreference(feedbackPreference);


        Preference versionPreference = new Preference(activity, null);
        versionPreference.setTitle(R.string.pref_version);

        String versionName = AppComponent4.getInstance().environment.version;
        // The caption resource is formatted with two arguments in order: first the app name, then
        // the version name.
        String versionText = AppComponent4.getInstance().appContext.getString(R.string.pref_version_caption,
                AppComponent4.getInstance().appContext.getString(R.string.app_name), versionName);

        versionPreference.setSummary(versionText);
        versionPreference.setIconSpaceReserved(false);
        versionPreference.setOnPreferenceClickListener(new CallbackDispatcher(arrayList, activity));
        preferenceCategory.addPreference(versionPreference);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        // The screen must come from this fragment's own preference manager and be filled before
        // setPreferenceScreen installs it.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this.getActivity());
        addInfoPreferences(this.getActivity(), screen);
        setPreferenceScreen(screen);
    }

    @Override
    public void onAttach(Context context) {
        // The call to super runs first, so the host activity is attached before getActivity is
        // read for screen tracking.
        super.onAttach(context);
        AppComponent4.getInstance().networkMonitor.trackScreen(this.getActivity(), "Information");
    }
}

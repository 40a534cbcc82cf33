/*
 * Builds the whole settings screen in code, one PreferenceCategory per section, in a fixed order:
 * general, reading, hotspots, information, publishers, debug. Each category is attached to the
 * screen and then filled by its section's static helper. Hotspots and publishers are left out in
 * smart edition or SDK mode. Information depends on a settings option. Debug appears when the
 * about flag or the remote debug mode is set.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.settings.HotspotSettingsFragment;

import app.di.AppComponent4;
import app.settings2.AppConfig;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat {

    /**
     * Whatever this holds when onCreatePreferences runs is what the reading section receives, so
     * it must be assigned before then; it is null if never set.
     */
    public ReadingPreferenceFragment.OnAutoTranslateListener readingSettings;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());

        PreferenceCategory preferenceCategory = new PreferenceCategory(getActivity(), null);
        preferenceCategory.setTitle(R.string.general);
        preferenceCategory.setIconSpaceReserved(false);
        // The category is added to the screen before being filled, so it is already attached to
        // the preference manager when the helper adds preferences to it.
        screen.addPreference(preferenceCategory);
        GeneralSettingsFragment.addGeneralPreferences(getActivity(), preferenceCategory);

        preferenceCategory = new PreferenceCategory(getActivity(), null);
        preferenceCategory.setTitle(R.string.reading);
        preferenceCategory.setIconSpaceReserved(false);
        screen.addPreference(preferenceCategory);
        ReadingPreferenceFragment.addReadingPreferences(getActivity(), preferenceCategory, readingSettings);

        AppConfig appSettings = AppComponent4.getInstance().getAppSettings();
        // The same smart edition and SDK check gates both the hotspot section and, further down,
        // the publisher section.
        if (!appSettings.appMode.isSmartEdition && !appSettings.appMode.isSdkMode) {
            preferenceCategory = new PreferenceCategory(getActivity(), null);
            preferenceCategory.setTitle(R.string.hotspots);
            preferenceCategory.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory);
            HotspotSettingsFragment.addHotspotPreferences(getActivity(), preferenceCategory);
        }

        if (appSettings.settingsOptions.isInfoEnabled) {
            preferenceCategory = new PreferenceCategory(getActivity(), null);
            preferenceCategory.setTitle(R.string.information);
            preferenceCategory.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory);
            AboutPreferenceFragment.addInfoPreferences(getActivity(), preferenceCategory);
        }

        if (!appSettings.appMode.isSmartEdition && !appSettings.appMode.isSdkMode) {
            preferenceCategory = new PreferenceCategory(getActivity(), null);
            preferenceCategory.setTitle(R.string.for_publishers);
            preferenceCategory.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory);
            PublisherSettingsFragment.addPublisherContact(getActivity(), preferenceCategory);
        }

        // Either the static about flag or the remote debug mode is enough to show the debug
        // section.
        if (AboutPreferenceFragment.enabled || AppComponent4.getInstance().getRemoteConfig().isDebugMode()) {
            preferenceCategory = new PreferenceCategory(getActivity(), null);
            preferenceCategory.setTitle("DEBUG MODE");
            preferenceCategory.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory);
            DebugSettingsFragment.addDebugPreferences(getActivity(), preferenceCategory);
        }

        setPreferenceScreen(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is available after super.onAttach, and it is reported through
        // networkMonitor.openTag with an empty tag.
        AppComponent4.getInstance().networkMonitor.openTag(getActivity(), "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

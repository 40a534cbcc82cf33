/*
 * Builds the reading settings by appending checkbox and click entries to a preference group in a
 * fixed order. Each entry is added only when its switch allows it: an AppConfig flag for most,
 * translation availability in the session store for auto-translate. Every checkbox starts from the
 * current value in the remote config's AppSettings. On change it writes the new boolean to that
 * object's prefs under its own key, and two of them also set the matching in-memory field. The
 * fragment builds its screen through this static method, passing its listener to the
 * auto-translate entry, and reports "Reading" on attach.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.bdfm.bdmag.android.R;

import app.callback.ActionHandler;
import app.di.AppComponent4;
import app.dispatch2.PrefsWriter;
import app.settings2.AppConfig;
import app.settings2.AppSettings;

public class ReadingPreferenceFragment extends PreferenceFragmentCompat {
    public static final int DEFAULT = 0;

    /**
     * Handed to the auto-translate entry's click handler.
     */
    public interface OnAutoTranslateListener {
        void onAutoTranslate();
    }

    /**
     * Read only in onCreatePreferences; whatever it holds at that moment, null included, is what
     * the auto-translate entry receives.
     */
    public OnAutoTranslateListener listener;

    public static void addReadingPreferences(FragmentActivity activity, PreferenceGroup preferenceCategory, OnAutoTranslateListener onAutoTranslateListener) {
        // AppConfig decides which entries appear, while AppSettings from getRemoteConfig supplies
        // their current values and receives the changes.
        AppConfig appConfig = AppComponent4.getInstance().getAppSettings();
        CheckBoxPreference smartZoomPreference = new CheckBoxPreference(activity, null);
        smartZoomPreference.setTitle(R.string.smart_zoom);
        smartZoomPreference.setIconSpaceReserved(false);
        smartZoomPreference.setSummary(R.string.smart_zoom_description);
        // The initial state comes from the settings object, not from reading the stored key
        // directly.
        smartZoomPreference.setChecked(AppComponent4.getInstance().getRemoteConfig().isSmartZoom());
        smartZoomPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                // The cast holds because a CheckBoxPreference always reports its new value as a
                // Boolean.
                boolean isEnabled = (Boolean) newValue;
                // Only the stored key is written here; no in-memory field is assigned, unlike the
                // single-tap and highlight entries further down.
                PrefsWriter.putBoolean(settings.prefs, "smart_zoom", isEnabled);
                // Returning true lets the checkbox take the new state; false would leave it
                // unchanged and skip persisting it.
                return true;
            }
        });

        // The entry is built even when this flag is off, but is then never added to the group and
        // so never shown.
        if (appConfig.settingsOptions.isSmartZoomEnabled) {
            preferenceCategory.addPreference(smartZoomPreference);
        }
        if (appConfig.featureFlags.newArticleView) {
            CheckBoxPreference newArticlePreference = new CheckBoxPreference(activity, null);
            newArticlePreference.setTitle(R.string.new_article_view);
            newArticlePreference.setIconSpaceReserved(false);
            newArticlePreference.setSummary(R.string.new_article_view_description);
            newArticlePreference.setChecked(AppComponent4.getInstance().getRemoteConfig().isNewArticleView());
            newArticlePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                    boolean isEnabled = (Boolean) newValue;
                    PrefsWriter.putBoolean(settings.prefs, "new_article_view", isEnabled);
                    return true;
                }
            });
            preferenceCategory.addPreference(newArticlePreference);
        }
        // Both flags must be true for the local speech entry to appear; either one false hides it.
        if (appConfig.settingsOptions.isRadioSupport && appConfig.settingsOptions.isLocalTTSAvailable) {
            CheckBoxPreference useTtsPreference = new CheckBoxPreference(activity, null);
            useTtsPreference.setTitle(R.string.pref_use_tts);
            useTtsPreference.setIconSpaceReserved(false);
            useTtsPreference.setSummary(R.string.pref_use_tts_summary);
            useTtsPreference.setChecked(AppComponent4.getInstance().getRemoteConfig().isUseLocalTts());
            useTtsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                    boolean isEnabled = (Boolean) newValue;
                    PrefsWriter.putBoolean(settings.prefs, "use_local_tts", isEnabled);
                    return true;
                }
            });
            preferenceCategory.addPreference(useTtsPreference);
        }
        CheckBoxPreference singleTapPreference = new CheckBoxPreference(activity, null);
        singleTapPreference.setTitle(R.string.full_sreen_setting);
        singleTapPreference.setIconSpaceReserved(false);
        singleTapPreference.setSummary(R.string.full_sreen_setting_description);

        // Unlike the entries above, this reads the public field directly rather than through a
        // getter.
        singleTapPreference.setChecked(AppComponent4.getInstance().getRemoteConfig().singleTapZoom);
        singleTapPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                // The chained assignment puts the same boolean into the in-memory field and into
                // the stored key.
                boolean isEnabled = settings.singleTapZoom = (Boolean) newValue;
                PrefsWriter.putBoolean(settings.prefs, "single_tap_zoom", isEnabled);
                return true;
            }
        });
        // Shown according to isFullscreenEnabled, whatever the title resource says.
        if (appConfig.settingsOptions.isFullscreenEnabled) {
            preferenceCategory.addPreference(singleTapPreference);
        }
        CheckBoxPreference fullScreenHighlightsPreference = new CheckBoxPreference(activity, null);
        fullScreenHighlightsPreference.setTitle(R.string.show_highlights_full_screen);
        fullScreenHighlightsPreference.setIconSpaceReserved(false);
        fullScreenHighlightsPreference.setSummary(R.string.show_highlights_full_screen_description);
        fullScreenHighlightsPreference.setChecked(AppComponent4.getInstance().getRemoteConfig().showHighlightFullScreen);
        fullScreenHighlightsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                boolean isEnabled = settings.showHighlightFullScreen = (Boolean) newValue;
                PrefsWriter.putBoolean(settings.prefs, "show_highlight_full_screen", isEnabled);
                return true;
            }
        });
        // Built in every case, but added only when the highlights flag is on.
        if (appConfig.settingsOptions.isFullscreenHighlightsEnabled) {
            preferenceCategory.addPreference(fullScreenHighlightsPreference);
        }
        if (appConfig.settingsOptions.isPostponeSleepEnabled) {
            Preference postponeSleepPreference = new Preference(activity, null);
            postponeSleepPreference.setTitle(R.string.postpone_sleep);
            postponeSleepPreference.setIconSpaceReserved(false);
            // The summary indexes the label array with the current postpone index; an index
            // outside that array would throw here, while the screen is being built.
            String label = "" + AppComponent4.getInstance().getRemoteConfig().getPostponeSleepLabels()[AppComponent4.getInstance().getRemoteConfig().getPostponeSleepIndex()];
            postponeSleepPreference.setSummary(label);
            // After a new choice, the click listener rewrites this same summary.
            postponeSleepPreference.setOnPreferenceClickListener(new PostponeSleepClickListener(activity));
            preferenceCategory.addPreference(postponeSleepPreference);
        }
        // This last entry depends on the session store's translation state rather than on
        // AppConfig.
        if (AppComponent4.getInstance().sessionStore.translation.isAvailable()) {
            Preference autoTranslatePreference = new Preference(activity, null);
            autoTranslatePreference.setTitle(R.string.pref_auto_translate_title);
            autoTranslatePreference.setIconSpaceReserved(false);
            autoTranslatePreference.setSummary(R.string.pref_auto_translate_summary);
            autoTranslatePreference.setOnPreferenceClickListener(new ActionHandler(onAutoTranslateListener));
            preferenceCategory.addPreference(autoTranslatePreference);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this.getActivity());
        addReadingPreferences(this.getActivity(), screen, this.listener);
        setPreferenceScreen(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching the fragment reports this screen under the name "Reading".
        AppComponent4.getInstance().networkMonitor.trackScreen(getActivity(), "Reading");
    }
}

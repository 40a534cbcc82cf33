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

    public interface OnAutoTranslateListener {
        void onAutoTranslate();
    }

    public OnAutoTranslateListener listener;

    /**
     * Builds the reading options; each entry is added only when its flag in the app config allows
     * it, so the visible list varies by build and configuration.
     */
    public static void addReadingPreferences(FragmentActivity activity, PreferenceGroup preferenceCategory, OnAutoTranslateListener onAutoTranslateListener) {
        AppConfig appConfig = AppComponent4.getInstance().getAppSettings();
        CheckBoxPreference smartZoomPreference = new CheckBoxPreference(activity, null);
        smartZoomPreference.Y(R.string.smart_zoom);
        smartZoomPreference.T(false);
        smartZoomPreference.W(R.string.smart_zoom_description);
        smartZoomPreference.c0(AppComponent4.getInstance().getRemoteConfig().isSmartZoom());
        // Returning true lets the checkbox keep its new state; the value is only written to prefs
        // here, so readers must go through getRemoteConfig to see it.
        smartZoomPreference.e = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                boolean isEnabled = (Boolean) newValue;
                PrefsWriter.putBoolean(settings.prefs, "smart_zoom", isEnabled);
                return true;
            }
        };

        if (appConfig.settingsOptions.isSmartZoomEnabled) {
            preferenceCategory.c0(smartZoomPreference);
        }
        if (appConfig.featureFlags.isNewArticleViewEnabled) {
            CheckBoxPreference newArticlePreference = new CheckBoxPreference(activity, null);
            newArticlePreference.Y(R.string.new_article_view);
            newArticlePreference.T(false);
            newArticlePreference.W(R.string.new_article_view_description);
            newArticlePreference.c0(AppComponent4.getInstance().getRemoteConfig().isNewArticleView());
            newArticlePreference.e = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                    boolean isEnabled = (Boolean) newValue;
                    PrefsWriter.putBoolean(settings.prefs, "new_article_view", isEnabled);
                    return true;
                }
            };
            preferenceCategory.c0(newArticlePreference);
        }
        // Local text to speech is offered only when radio support and a local engine are both
        // available.
        if (appConfig.settingsOptions.isRadioSupport && appConfig.settingsOptions.isLocalTTSAvailable) {
            CheckBoxPreference useTtsPreference = new CheckBoxPreference(activity, null);
            useTtsPreference.Y(R.string.pref_use_tts);
            useTtsPreference.T(false);
            useTtsPreference.W(R.string.pref_use_tts_summary);
            useTtsPreference.c0(AppComponent4.getInstance().getRemoteConfig().isUseLocalTts());
            useTtsPreference.e = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                    boolean isEnabled = (Boolean) newValue;
                    PrefsWriter.putBoolean(settings.prefs, "use_local_tts", isEnabled);
                    return true;
                }
            };
            preferenceCategory.c0(useTtsPreference);
        }
        CheckBoxPreference singleTapPreference = new CheckBoxPreference(activity, null);
        singleTapPreference.Y(R.string.full_sreen_setting);
        singleTapPreference.T(false);
        singleTapPreference.W(R.string.full_sreen_setting_description);

        // Single tap and highlight entries also update the in-memory field of AppSettings before
        // writing prefs, so the current session sees the change at once.
        singleTapPreference.c0(AppComponent4.getInstance().getRemoteConfig().singleTapZoom);
        singleTapPreference.e = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                boolean isEnabled = settings.singleTapZoom = (Boolean) newValue;
                PrefsWriter.putBoolean(settings.prefs, "single_tap_zoom", isEnabled);
                return true;
            }
        };
        // The preference is built even when the flag is off but then never added, so its listener
        // never runs.
        if (appConfig.settingsOptions.isFullscreenEnabled) {
            preferenceCategory.c0(singleTapPreference);
        }
        CheckBoxPreference fullScreenHighlightsPreference = new CheckBoxPreference(activity, null);
        fullScreenHighlightsPreference.Y(R.string.show_highlights_full_screen);
        fullScreenHighlightsPreference.T(false);
        fullScreenHighlightsPreference.W(R.string.show_highlights_full_screen_description);
        fullScreenHighlightsPreference.c0(AppComponent4.getInstance().getRemoteConfig().showHighlightFullScreen);
        fullScreenHighlightsPreference.e = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                boolean isEnabled = settings.showHighlightFullScreen = (Boolean) newValue;
                PrefsWriter.putBoolean(settings.prefs, "show_highlight_full_screen", isEnabled);
                return true;
            }
        };
        if (appConfig.settingsOptions.isFullscreenHighlightsEnabled) {
            preferenceCategory.c0(fullScreenHighlightsPreference);
        }
        if (appConfig.settingsOptions.isPostponeSleepEnabled) {
            Preference postponeSleepPreference = new Preference(activity, null);
            postponeSleepPreference.Y(R.string.postpone_sleep);
            postponeSleepPreference.T(false);
            // The summary shows the label at the stored index; the index must stay within the
            // labels array or this throws.
            String label = "" + AppComponent4.getInstance().getRemoteConfig().getPostponeSleepLabels()[AppComponent4.getInstance().getRemoteConfig().getPostponeSleepIndex()];
            postponeSleepPreference.X(label);
            postponeSleepPreference.f_4 = new PostponeSleepClickListener(activity);
            preferenceCategory.c0(postponeSleepPreference);
        }
        if (AppComponent4.getInstance().sessionStore.translation.isAvailable()) {
            Preference autoTranslatePreference = new Preference(activity, null);
            autoTranslatePreference.Y(R.string.pref_auto_translate_title);
            autoTranslatePreference.T(false);
            autoTranslatePreference.W(R.string.pref_auto_translate_summary);
            // The click goes to the listener given by the caller, which may be null when the
            // fragment has none set.
            autoTranslatePreference.f_4 = new ActionHandler(onAutoTranslateListener);
            preferenceCategory.c0(autoTranslatePreference);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        PreferenceScreen screen = b.a(this.getActivity());
        // The listener field is passed as it is at creation time; setting it later does not reach
        // the preference.
        addReadingPreferences(this.getActivity(), screen, this.listener);
        f(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppComponent4.getInstance().networkMonitor.trackScreen(getActivity(), "Reading");
    }
}

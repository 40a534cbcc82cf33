/*
 * Holds the app's user settings on top of four SharedPreferences files: the main file named by
 * AppConfig.cachedLabel, reachable under several field names, plus tips, newspaper_view and state.
 * The constructor reads a handful of values into public fields once; most getters read the files
 * on each call, falling back to defaults from AppConfig, resources or constants, and setters write
 * straight back with apply. Onboarding and the rotation of two banners share keys in the state
 * file: initOnboarding and finishOnboarding set flags and then call checkBannerDates, which reads
 * those flags. Many methods near the end are other names forwarding to settings above.
 */
package app.settings2;


import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bus.EventBus;
import app.dispatch2.LongPrefs;
import app.dispatch2.PrefsWriter;
import app.dispatch2.StringPreferences;
import app.di.AppComponent4;
import app.events2.EmptyMarker;
import app.gallery.PreferenceWriter;
import app.navigation.BaseNavigator;
import app.resources.ScreenUtils;

import app.time.DateUtils2;
import dagger.Lazy;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import kotlin.text.StringsKt;

import app.translation.TranslationPair;
import translationsettings.TranslationType;


import java.io.File;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AppSettings {

    /**
     * These ordinals are what the theme field and preference hold and how getThemeLabels indexes
     * its array, so the order must stay LIGHT, DARK, SYSTEM for stored values to keep their
     * meaning.
     */
    public enum Theme {
        LIGHT, DARK, SYSTEM
    }

    /**
     * Fixed once when the class loads, from ScreenUtils.screenSize being above 3; it is the
     * default for the show_accordion_auto preference.
     */
    public static final boolean showAccordionDefault = ScreenUtils.screenSize > 3;
    /**
     * Choices for postponeSleep in milliseconds, in display order; 0 is labelled as the system
     * setting, and the 5-minute entry equals the constructor's default for postpone_sleep.
     */
    public static final long[] postponeSleepOptions = {
            0,
            15 * 1000L,
            30 * 1000L,
            60 * 1000L,
            2 * 60 * 1000L,
            5 * 60 * 1000L
    };

    public final Set<String> pendingIds = new HashSet<>();
    /**
     * True when the installed app carries ApplicationInfo.FLAG_DEBUGGABLE; it is also the default
     * for isDebugMode.
     */
    public final boolean isDebuggable;
    public final Context context;
    /**
     * preferences, prefs, languagePreferences and usagePrefs are this same object, so writes
     * through any of them land in one file.
     */
    public final SharedPreferences mainPrefs;
    /** The main preferences file under the names its callers read it by. */
    public final SharedPreferences preferences;
    public final SharedPreferences prefs;
    public final SharedPreferences tipsPrefs;
    public final SharedPreferences viewPrefs;
    public final SharedPreferences statePrefs;
    public final SharedPreferences languagePreferences;
    public final SharedPreferences usagePrefs;
    public final AppConfig appConfig;
    public final Lazy<BaseNavigator> navigatorProvider;
    /** The start tabs' names (see LandingConfig). */
    public final javax.inject.Provider<LandingConfig> configProvider = LandingConfig::new;
    public final AppConfig2 appInfo;

    public boolean showHighlightFullScreen;
    /** Tablets keep a strip of the status bar's height above the newspaper view's top panel. */
    public boolean statusDummyEnabled = true;
    public String pushId;
    /**
     * Milliseconds; getPostponeSleepIndex matches it against postponeSleepOptions exactly.
     */
    public long postponeSleep;
    public boolean singleTapZoom;
    /**
     * Null when no directory is saved; setSelectedDir keeps this field and the selected_dir key in
     * step.
     */
    public File selectedDir;
    public boolean showAccordionAuto;
    /**
     * A Theme ordinal read from the theme key, 0 (LIGHT) when unset; resolveDarkTheme turns it
     * into a dark or light answer.
     */
    public int theme;

    /** The theme as its Theme ordinal, under the name Kotlin callers use. */
    public int getThemeOrdinal() {
        return theme;
    }

    public void setThemeOrdinal(int themeOrdinal) {
        theme = themeOrdinal;
    }

    /**
     * Last answer of resolveDarkTheme, returned unchanged when it is called without an activity;
     * false until first resolved.
     */
    public boolean darkThemeCached;

    /** The newspaper view shows no top or bottom navigation bars. */
    public boolean reducedView;

    /** The page slider shows page thumbnails (on unless turned off in the newspaper view's settings). */
    public boolean thumbnailsEnabled;
    /** Remote config switch: comment bubbles and title highlights show to readers without a subscription too. */
    public boolean enabled;

    /**
     * Reads its fields once, so they are snapshots: later writes to these keys made elsewhere are
     * not seen in them, while the is and get methods below read the files on each call. The
     * preference handles must be assigned before any of the reads that follow.
     */
    public AppSettings(Context context, AppConfig appConfig, Lazy<BaseNavigator> navigatorProvider,
                AppConfig2 appInfo) {
        this.context = context;
        this.appConfig = appConfig;
        this.navigatorProvider = navigatorProvider;
        this.appInfo = appInfo;

        // Masks the debuggable bit out of the application flags.
        isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        mainPrefs = context.getSharedPreferences(
                AppConfig.cachedLabel, Context.MODE_PRIVATE);
        preferences = mainPrefs;
        prefs = mainPrefs;
        languagePreferences = mainPrefs;
        usagePrefs = mainPrefs;
        tipsPrefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE);
        viewPrefs = context.getSharedPreferences("newspaper_view", Context.MODE_PRIVATE);
        statePrefs = context.getSharedPreferences("state", Context.MODE_PRIVATE);

        showHighlightFullScreen = mainPrefs.getBoolean("show_highlight_full_screen", true);
        reducedView = viewPrefs.getBoolean("reduced_view", false);
        thumbnailsEnabled = viewPrefs.getBoolean("page_slider_thumbnails", true);
        enabled = mainPrefs.getBoolean("remote_config_enabled", false);
        pushId = mainPrefs.getString("push_id", "");
        postponeSleep = mainPrefs.getLong("postpone_sleep", 5 * 60 * 1000L);
        // With no saved choice, single-tap zoom follows the reading settings in AppConfig.
        singleTapZoom = mainPrefs.getBoolean("single_tap_zoom", appConfig.readingSettings.singleTapZoomDefault);
        String dir = mainPrefs.getString("selected_dir", "");
        // An empty saved path, which is also the default, means no directory rather than a File
        // for the empty path.
        selectedDir = TextUtils.isEmpty(dir) ? null : new File(dir);
        showAccordionAuto = mainPrefs.getBoolean("show_accordion_auto", showAccordionDefault);
        theme = mainPrefs.getInt("theme", 0);

        String booksFontFamily = mainPrefs.getString("books_font_family", "default");
        int booksFontSize = mainPrefs.getInt("books_font_size", 125);
        String booksReadingMode = mainPrefs.getString("books_reading_mode", "day");
        String booksSpreadMode = mainPrefs.getString("books_spread_mode", "auto");
    }

    public void setLastHomeFeedToken(String token) {
        StringPreferences.putString(mainPrefs, "last_home_feed_token", token);
    }

    /**
     * Writes only when the value differs from the effective one, default included: with
     * autoCleanupDefault 7 and no key saved, setting 7 writes nothing, so the key stays absent and
     * the config default keeps applying.
     */
    public void setAutoCleanup(int value) {
        if (value != getAutoCleanup())
            PreferenceWriter.putInt(mainPrefs, "auto_cleanup", value);
    }

    /**
     * A call not by the user is ignored once the user has set auto-delivery by hand: after
     * setIxnoTor(true, true), setIxnoTor(false, false) changes nothing. A user call always writes
     * both the value and the manual mark. The EmptyMarker event goes out only when the stored
     * value changed, measured before the write.
     */
    public void setIxnoTor(boolean enable, boolean byUser) {
        boolean changed = isIxnoTor() != enable;
        if (byUser || !mainPrefs.getBoolean("auto_delivery_manually", false)) {
            mainPrefs.edit()
                    .putBoolean("auto_delivery_manually", byUser)
                    .putBoolean("auto_delivery", enable)
                    .apply();
            if (changed) {
                EventBus.INSTANCE.events.post(new EmptyMarker());
            }
        }
    }

    /**
     * One key per publication: cid abc gives force_double_page_mode_cidabc in the newspaper_view
     * file.
     */
    private String getForceDoublePageModePrefId(@NonNull String cid) {
        return "force_double_page_mode_cid" + cid;
    }

    /**
     * Off removes the key instead of storing false; isForceDoublePageMode defaults to false, so
     * both read the same and the file keeps keys only for forced publications.
     */
    public void setForceDoublePageMode(@NonNull String cid, boolean forceDoublePageMode) {
        final String prefId = getForceDoublePageModePrefId(cid);
        if (forceDoublePageMode) {
            PrefsWriter.putBoolean(viewPrefs, prefId, true);
        } else {
            viewPrefs.edit().remove(prefId).apply();
        }
    }

    public void setUseInternalMemory(boolean value) {
        PrefsWriter.putBoolean(mainPrefs, "PressReader.UseInternalMemory", value);
    }

    /** Whether sign-in may be offered on its own during start-up; turned off once the user opens it. */
    public void setDynamicLogin(boolean dynamicLogin) {
        PrefsWriter.putBoolean(statePrefs, "dynamic_login", dynamicLogin);
    }

    /** The user's answer to the device authorization's storage question: yes allows the internal memory. */
    public void setConfirmed(boolean confirmed) {
        setUseInternalMemory(confirmed);
    }

    /** The external sign-in's "directive" answer ("1" turns it on), kept with the main settings. */
    public void setDirective(boolean directive) {
        PrefsWriter.putBoolean(mainPrefs, "directive", directive);
    }

    /** The personal info screen was shown: the sign-in directive is cleared. */
    public void setFlag(boolean directive) {
        setDirective(directive);
    }

    public void setNeedShowOnboardingIntro(boolean needShowOnboardingIntro) {
        PrefsWriter.putBoolean(statePrefs, "need_show_onboarding_intro", needShowOnboardingIntro);
    }

    /**
     * Same pattern as setForceDoublePageMode, with keys from getSinglePageModePrefId.
     */
    public void setSinglePageMode(@NonNull String cid, boolean singlePage) {
        final String prefId = getSinglePageModePrefId(cid);
        if (singlePage) {
            PrefsWriter.putBoolean(viewPrefs, prefId, true);
        } else {
            viewPrefs.edit().remove(prefId).apply();
        }
    }

    public void setPostOfflinePost(boolean postOfflinePost) {
        PrefsWriter.putBoolean(mainPrefs, "post_offline_post", postOfflinePost);
    }

    public void setRequestUserInfo(boolean requestUserInfo) {
        PrefsWriter.putBoolean(mainPrefs, "request_user_info", requestUserInfo);
    }

    public void setSaveOfflinePostDraft(boolean saveOfflinePostDraft) {
        PrefsWriter.putBoolean(mainPrefs, "save_offline_post_draft", saveOfflinePostDraft);
    }

    /**
     * Null removes the key, which the constructor then reads back as the empty default and so as
     * null.
     */
    public void setSelectedDir(File selectedDir) {
        this.selectedDir = selectedDir;
        if (this.selectedDir != null)
            mainPrefs.edit().putString("selected_dir", this.selectedDir.getAbsolutePath()).apply();
        else
            mainPrefs.edit().remove("selected_dir").apply();
    }

    public void setStartBannerRotationDate(long startBannerRotationDate) {
        LongPrefs.putLong(statePrefs, "start_banner_rotation_date", startBannerRotationDate);
    }

    public void setStartTryOnboardingBannerDate(long startTryOnboardingBannerDate) {
        LongPrefs.putLong(statePrefs, "start_show_try_onboarding_banner_date", startTryOnboardingBannerDate);
    }

    /**
     * Rebuilds the stored set from the parsed pairs minus every one equal to pair, writing each
     * remaining pair's toString; getAutoTranslationPairs parses these back by splitting on
     * hyphens, so toString must give source, hyphen, target. Stored strings that never parsed into
     * a pair are dropped by this rewrite.
     */
    public void removeTranslationPair(TranslationPair pair) {
        Set<TranslationPair> pairs = getAutoTranslationPairs();
        HashSet<String> set = new HashSet<>();
        for (TranslationPair p : pairs) {
            if (!p.equals(pair)) set.add(p.toString());
        }
        statePrefs.edit().putStringSet("auto_translation_pairs", set).apply();
    }

    /**
     * Stores the app version and the current time in milliseconds joined by a bar, and resets
     * current_version_last_time_ask to 0.
     */
    public final void saveCurrentVersionInfo() {
        mainPrefs.edit()
                .putString("current_version_installed_time", appInfo.version + "|" + System.currentTimeMillis())
                .apply();
        LongPrefs.putLong(mainPrefs, "current_version_last_time_ask", 0);
    }

    /**
     * The first call, with no rotation date stored, sets both the rotation and try-onboarding
     * dates to DateUtils2.nextDate(1). Later calls act only once the rotation date has passed: it
     * moves to the next date, and for a user in the onboarding experiment who hasn't passed
     * onboarding, with both banner dates past, the earlier of the two is moved there, a tie moving
     * the trial one. Example: trial 100, onboarding 200, now 300 moves the trial date, so the
     * banners take turns.
     */
    public final void checkBannerDates() {
        long bannerRotationDate = statePrefs.getLong("start_banner_rotation_date", 0);
        long now = System.currentTimeMillis();
        if (bannerRotationDate == 0) {
            long nextDate = DateUtils2.nextDate(1);
            setStartTryOnboardingBannerDate(nextDate);
            setStartBannerRotationDate(nextDate);
        } else if (now > bannerRotationDate) {
            long nextDate = DateUtils2.nextDate(1);
            setStartBannerRotationDate(nextDate);
            long startTrialBannerDate = statePrefs.getLong("start_show_trial_banner_date", 0);
            long startTryOnboardingDate = statePrefs.getLong("start_show_try_onboarding_banner_date", 0);
            if (isOnboardingExperiment() && !isOnboardingPassed() &&
                    now > startTrialBannerDate && now > startTryOnboardingDate) {
                if (startTrialBannerDate > startTryOnboardingDate) {
                    setStartTryOnboardingBannerDate(nextDate);
                } else {
                    LongPrefs.putLong(statePrefs, "start_show_trial_banner_date", nextDate);
                }
            }
        }
        // Throws NullPointerException when AppComponent4 has no instance.
        Objects.requireNonNull(AppComponent4.getInstance());
    }

    /**
     * Sets the two show flags only while their keys are absent, so later choices survive repeated
     * calls; need_show_onboarding starts as the opposite of appInfo.showOnboardingIntro, so the
     * two flags start opposite each other.
     */
    public void initOnboarding() {
        if (!statePrefs.contains("need_show_onboarding")) {
            boolean showHelloScreens = !appInfo.showOnboardingIntro;
            PrefsWriter.putBoolean(statePrefs, "need_show_onboarding", showHelloScreens);
        }
        if (!statePrefs.contains("need_show_onboarding_intro")) {
            setNeedShowOnboardingIntro(appInfo.showOnboardingIntro);
        }
        checkBannerDates();
    }

    /**
     * The passed flag is written before checkBannerDates runs, and apply updates the in-memory
     * values at once, so the check already sees onboarding as passed and stops alternating the
     * experiment banners.
     */
    public void finishOnboarding() {
        disableOnboarding();
        statePrefs.edit().putBoolean("is_onboarding_passed", true).apply();
        checkBannerDates();
    }

    public final void disableOnboarding() {
        statePrefs.edit().putBoolean("need_show_onboarding", false).apply();
        setNeedShowOnboardingIntro(false);
    }

    /**
     * Applies the first-run onboarding defaults again; after clearOnboardingState this shows
     * onboarding as on a fresh install.
     */
    public void refreshSettings() {
        initOnboarding();
    }

    /**
     * Removes the experiment flag, need_show_onboarding and is_onboarding_passed;
     * need_show_onboarding_intro and the banner dates are kept, so a following initOnboarding sets
     * need_show_onboarding again but leaves the intro flag as it was.
     */
    public void clearOnboardingState() {
        statePrefs.edit()
                .remove("show_onboarding_experiment_state")
                .remove("need_show_onboarding")
                .remove("is_onboarding_passed")
                .apply();
    }

    /**
     * Falls back to the settings default from AppConfig while no value is saved.
     */
    public int getAutoCleanup() {
        return mainPrefs.getInt("auto_cleanup",
                appConfig.settingsOptions.autoCleanupDefault);
    }

    /**
     * Each stored string is split on every hyphen and kept only if that gives exactly two parts:
     * en-fr becomes the pair en, fr, while a string with no hyphen or with two hyphens is skipped.
     * A limit of 0 means the splits are not limited.
     */
    public Set<TranslationPair> getAutoTranslationPairs() {
        Set<String> sources = statePrefs.getStringSet("auto_translation_pairs", new HashSet<>());
        final Set<TranslationPair> translations = new HashSet<>();
        for (String s : sources) {
            List<String> ss = StringsKt.split(s, new char[]{'-'}, false, 0);
            TranslationPair t = ss.size() == 2 ? new TranslationPair(ss.get(0), ss.get(1)) : null;
            if (t != null) translations.add(t);
        }
        return translations;
    }

    /**
     * The reading modes that offer article translation: every mode when the build offers
     * translation (featureFlags.isTranslateEnabled), none otherwise.
     */
    public Map<TranslationType, Boolean> getEnabledTypes() {
        Map<TranslationType, Boolean> types = new EnumMap<>(TranslationType.class);
        for (TranslationType type : TranslationType.values()) {
            types.put(type, appConfig.featureFlags.isTranslateEnabled);
        }
        return types;
    }

    /**
     * Productive when the debug server mode was never set.
     */
    public String getServerMode() {
        return mainPrefs.getString("debug_mode.server_mode", "Productive");
    }

    /**
     * Three sources in turn: the saved constant name, then the name in the local_store_sort_by
     * string resource, then Rate. valueOf needs an exact constant name; a name that doesn't match
     * throws, which is printed before the next source is tried.
     */
    public NewspaperFilter.SortType getLocalStoreSort() {
        NewspaperFilter.SortType sort = null;
        if (mainPrefs.contains("localstore_sort")
                && !TextUtils.isEmpty(mainPrefs.getString("localstore_sort", ""))) {
            try {
                sort = NewspaperFilter.SortType.valueOf(mainPrefs.getString("localstore_sort", ""));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        try {
            if (sort == null) {
                sort = NewspaperFilter.SortType.valueOf(context.getString(R.string.local_store_sort_by));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (sort == null) {
            sort = NewspaperFilter.SortType.Rate;
        }
        return sort;
    }

    public boolean isOnboardingExperiment() {
        return statePrefs.getBoolean("show_onboarding_experiment_state", false);
    }

    /** The home toolbar offers the edit-publications button (a remote config switch, off until set). */
    public boolean isEditButtonEnabled() {
        return preferences.getBoolean("is_edit_button_enabled", false);
    }

    public int getPlaybackRate() {
        return mainPrefs.getInt("playback_rate_v2", 100);
    }

    /**
     * Only exact matches count; any other stored value, such as 45 seconds, returns 0, the system
     * option.
     */
    public int getPostponeSleepIndex() {
        for (int i = 0; i < postponeSleepOptions.length; i++) {
            if (postponeSleepOptions[i] == postponeSleep) return i;
        }
        return 0;
    }

    /**
     * Example: 15000 gives 15 and the seconds string, 60000 gives the one-minute string, 300000
     * gives 5 and the plural minutes string, and 0 gets the system label. Values under a minute
     * skip the minute branch through continue.
     */
    public CharSequence[] getPostponeSleepLabels() {
        CharSequence[] labels = new CharSequence[postponeSleepOptions.length];
        for (int i = 0; i < postponeSleepOptions.length; i++) {
            if (postponeSleepOptions[i] == 0) {
                labels[i] = context.getString(R.string.postpone_sleep_system);
            } else {
                long secs = postponeSleepOptions[i] / 1000;
                if (secs < 60) {
                    labels[i] = context.getString(R.string.seconds, secs);
                    continue;
                }

                int mins = (int) (secs / 60);
                if (mins == 1) {
                    labels[i] = context.getString(R.string.minutes_one);
                } else {
                    labels[i] = context.getString(R.string.minutes, mins);
                }
            }
        }
        return labels;
    }

    /**
     * With nothing saved, the default depends on defaultAppPanel: 0 gives Newsfeed, anything else
     * MyLibrary. A saved value is kept when it starts with Newsfeed, MyLibrary or LocalStore,
     * suffix and all; anything else becomes LocalStore.
     */
    public String getUserStartActivity() {
        String userStartActivity = mainPrefs.getString("user_start_activity",
                appConfig.catalogSettings.defaultAppPanel == 0
                        ? "Newsfeed" : "MyLibrary");
        if (userStartActivity == null || (!userStartActivity.startsWith("Newsfeed")
                && !userStartActivity.startsWith("MyLibrary")
                && !userStartActivity.startsWith("LocalStore"))) {
            userStartActivity = "LocalStore";
        }
        return userStartActivity;
    }

    public int getTextViewScale() {
        return mainPrefs.getInt("text_view_scale_native", 0);
    }

    public CharSequence[] getThemeLabels() {
        // Sized for the three Theme constants and filled by ordinal, so each index equals the
        // stored theme value it names.
        CharSequence[] labels = new CharSequence[3];
        labels[Theme.LIGHT.ordinal()] = context.getString(R.string.theme_light);
        labels[Theme.DARK.ordinal()] = context.getString(R.string.theme_dark);
        labels[Theme.SYSTEM.ordinal()] = context.getString(R.string.theme_system);
        return labels;
    }

    public boolean isIxnoTor() {
        return mainPrefs.getBoolean("auto_delivery", false);
    }

    public boolean isDebugMode() {
        // Without a saved choice, debug mode is on exactly for debuggable builds.
        return mainPrefs.getBoolean("debug_mode", isDebuggable);
    }

    @NonNull
    private String getSinglePageModePrefId(@NonNull String cid) {
        return "single_page_mode_cid" + cid;
    }

    public boolean isForceDoublePageMode(@NonNull String cid) {
        return viewPrefs.getBoolean(getForceDoublePageModePrefId(cid), false);
    }

    public boolean isUseInternalMemory() {
        return mainPrefs.getBoolean("PressReader.UseInternalMemory", false);
    }

    /** Reading aloud works offline when the build offers the device's own TTS and the reader chose it. */
    public boolean isOfflineTtsAvailable() {
        return appConfig.settingsOptions.isLocalTTSAvailable && isUseLocalTts();
    }

    public boolean isUseLocalTts() {
        // Without a saved choice, follows the local TTS default in the reading settings of
        // AppConfig.
        return mainPrefs.getBoolean("use_local_tts", appConfig.readingSettings.localTTSDefault);
    }

    public boolean isNewArticleView() {
        // Needs both the feature flag and the saved choice; the saved default comes from the
        // smart_flow_default string, which parseBoolean reads as true only for true in any letter
        // case.
        return appConfig.featureFlags.newArticleView &&
                mainPrefs.getBoolean("new_article_view",
                        Boolean.parseBoolean(appConfig.context.getString(R.string.smart_flow_default)));
    }

    public boolean isSinglePageMode(@NonNull String cid) {
        return viewPrefs.getBoolean(getSinglePageModePrefId(cid), false);
    }

    /** Commenting is offered when the app's configuration turns comments on. */
    public boolean canComment() {
        return appConfig.featureFlags.isCommentsEnabled;
    }

    public boolean isOnboardingPassed() {
        return statePrefs.getBoolean("is_onboarding_passed", false);
    }

    /**
     * A tip counts as shown once its key in the tips file is true; an absent key means it still
     * shows.
     */
    public boolean shouldShowTip(String pref) {
        return !tipsPrefs.getBoolean(pref, false);
    }

    /** A tooltip is shown while its tip hasn't been marked as shown. */
    public boolean isFlagEnabled(String tip) {
        return shouldShowTip(tip);
    }

    /** Issues are downloaded in the background (the auto-delivery setting). */
    public boolean isAutoDownloadEnabled() {
        return isIxnoTor();
    }

    /** Listening works offline (the device's own TTS). */
    public boolean isOfflineAvailable() {
        return isOfflineTtsAvailable();
    }

    /** Articles open in the smart flow (the new article view). */
    public boolean isSmartFlowEnabled() {
        return isNewArticleView();
    }

    /** Reading aloud leaves out text in curly braces. */
    public boolean isSkipCurlyBraces() {
        return mainPrefs.getBoolean("tts_skip_curly_braces", true);
    }

    public void refresh() {
        refreshSettings();
    }

    public boolean isSmartZoom() {
        return mainPrefs.getBoolean("smart_zoom", true);
    }

    /**
     * With an activity the answer is recomputed and cached: LIGHT gives false, DARK true, and
     * SYSTEM, like any other value, follows the night bits of the activity's uiMode. Without an
     * activity the cached answer is returned.
     */
    public boolean resolveDarkTheme(@Nullable Activity activity) {
        if (activity != null) {
            if (theme == Theme.LIGHT.ordinal()) {
                darkThemeCached = false;
            } else if (theme == Theme.DARK.ordinal()) {
                darkThemeCached = true;
            } else {
                int currentNightMode = activity.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                darkThemeCached = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
            }
        }
        return darkThemeCached;
    }

    // The settings below under the names other screens call them by.

    /** Sort order of publication lists (the local store's). */
    public NewspaperFilter.SortType getNewspaperSortType() {
        return getLocalStoreSort();
    }

    public void setDoublePageMode(@NonNull String cid, boolean doublePageMode) {
        setForceDoublePageMode(cid, doublePageMode);
    }

    public void setPendingOfflinePost(boolean pendingOfflinePost) {
        setPostOfflinePost(pendingOfflinePost);
    }

    /** Whether the user allowed keeping downloads in internal memory. */
    public boolean isInternalStorageAllowed() {
        return isUseInternalMemory();
    }

    /** Downloads wait for Wi-Fi (the data-access setting). */
    public boolean isWifiOnlyDownload() {
        return isDataAccessWifi();
    }

    /** The screen the app opens on ("Newsfeed", "MyLibrary" or "LocalStore"). */
    public String getStartScreen() {
        return getUserStartActivity();
    }

    /** The reader's text size step (an offset around the middle of the size bar). */
    public int getFontSize() {
        return getTextViewScale();
    }

    /** The theme names, indexed by Theme ordinal. */
    public CharSequence[] getThemeNames() {
        return getThemeLabels();
    }

    /** How many back issues automatic cleanup keeps (-1: never cleaned up). */
    public int getKeepIssues() {
        return getAutoCleanup();
    }

    public boolean isDataAccessWifi() {
        // Defaults to true, so downloads wait for Wi-Fi until the user turns this off.
        return mainPrefs.getBoolean("data_access_wifi", true);
    }

    public void filterTips(List<String> unshownTips, String[] tips) {
        addUnshownTips(unshownTips, tips);
    }

    /**
     * Appends to the caller's list, in the order of tips, each tip not already in it and not yet
     * shown: with list [a] and tips [a, b, c] where c was shown, the list becomes [a, b].
     */
    public void addUnshownTips(List<String> unshownTips, String[] tips) {
        if (tips.length > 0) {
            for (String tip : tips) {
                if (!unshownTips.contains(tip) && shouldShowTip(tip)) {
                    unshownTips.add(tip);
                }
            }
        }
    }
}

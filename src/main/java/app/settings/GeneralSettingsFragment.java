/*
 * Builds the general settings screen from feature flags and app config. Items cover the start
 * screen, tips reset, back-issue auto cleanup, storage path, Wi-Fi-only data access, IxnoTor,
 * internal memory, the tablet publications menu, app data management and theme. Each item reads
 * its current value from remote config, and its own listener writes changes back to mainPrefs or
 * remote config. Dialogs hand clicks to this package's listener classes and to
 * DebugPreferenceHandler. CleanupOptions holds the day choices shared with CleanupOptionListener,
 * and updateStoragePathSummary is shared with the storage listeners. StorageLocation compares
 * locations by overlapping paths.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.common.Holder;
import app.common.StorageUtils;
import app.di.AppComponent4;
import app.dispatch2.PrefsWriter;
import app.resources.ScreenUtils;
import app.settings2.AppConfig;
import app.share.DialogCallback;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.io.File;
import java.util.List;

public class GeneralSettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    /**
     * Used as the tag for errors while library items are moved to a new directory.
     */
    public static final String TAG = GeneralSettingsFragment.class.getSimpleName();

    /**
     * Day choices and their dialog labels. Label 0 is never and label i+1 describes
     * BACK_ISSUE_DAYS[i], so the label array holds six entries and the day array five.
     */
    public static class CleanupOptions {
        public final int BACK_ISSUE_DAYS[] = { 3, 7, 14, 30, 60 };
        /**
         * One slot more than the day counts, for the leading never label.
         */
        public final String OPTION_LABELS[] = new String[BACK_ISSUE_DAYS.length+1];
        {
            // Labels are resolved from the app context at construction; for example,
            // OPTION_LABELS[2] is keep_back_issues formatted with 7.
            OPTION_LABELS[0] = AppComponent4.getInstance().appContext.getString(R.string.cleanup_never);
            int i = 1;
            for (Integer days : BACK_ISSUE_DAYS) {
                OPTION_LABELS[i++] = AppComponent4.getInstance().appContext
                        .getString(R.string.keep_back_issues, days);
            }
        }

        /**
         * Maps a stored day count to its dialog row: 14 gives 3. Any value not in the list,
         * including -1 or 0, gives 0, the never row.
         */
        public int getDaysOptionIndex(int days) {
            int i = 1;
            for (int curDays : BACK_ISSUE_DAYS) {
                if (curDays == days) {
                    return i;
                }
                ++i;
            }
            return 0;
        }
    }

    /**
     * Items whose option is off are either built but not added (start screen, tips, storage path,
     * IxnoTor) or never built (cleanup, internal memory, menu, app data, theme). The activity is
     * captured by listeners and also used to find the attached fragments.
     */
    public static void addGeneralPreferences(final androidx.fragment.app.FragmentActivity activity, final PreferenceGroup root) {
        final AppConfig appConfig = AppComponent4.getInstance().getAppSettings();

        ListPreference strPreference = new ListPreference(activity, null);
        strPreference.setTitle(activity.getString(R.string.start_screen));
        strPreference.setIconSpaceReserved(false);

        String[] startActivityTitles;
        String[] startActivityValues;

        // With Newsfeed on, a For you entry comes second. Titles and values stay index-aligned,
        // and the favorites value joins LocalStore and the filter mode name with a pipe.
        if (appConfig.featureFlags.isNewsfeedEnabled) {
            startActivityTitles = new String[]{
                    activity.getString(R.string.downloaded),
                    activity.getString(R.string.for_you),
                    activity.getString(R.string.local_store_title),
                    activity.getString(R.string.my_publications)
            };
            startActivityValues = new String[]{
                    "MyLibrary",
                    "Newsfeed",
                    "LocalStore",
                    "LocalStore|" + NewspaperFilter.FilterMode.Favorites.toString()
            };
        } else {
            startActivityTitles = new String[]{
                    activity.getString(R.string.downloaded),
                    activity.getString(R.string.local_store_title),
                    activity.getString(R.string.my_publications)
            };
            startActivityValues = new String[]{
                    "MyLibrary",
                    "LocalStore",
                    "LocalStore|" + NewspaperFilter.FilterMode.Favorites.toString()
            };
        }
        // The summary shows the title whose value matches the stored start screen. With no match,
        // for example Newsfeed stored while the flag is off, it falls back to MyLibrary and the
        // downloaded title.
        String strDefValue = AppComponent4.getInstance().getRemoteConfig().getUserStartActivity();
        for (int i = 0; i < startActivityTitles.length; i++) {
            if (startActivityValues[i].equals(strDefValue)) {
                strPreference.setSummary(startActivityTitles[i]);
                break;
            }
        }
        if (TextUtils.isEmpty(strPreference.getSummary())) {
            strDefValue = "MyLibrary";
            strPreference.setSummary(activity.getString(R.string.downloaded));
        }
        strPreference.setKey("user_start_activity");
        strPreference.setEntries(startActivityTitles);
        strPreference.setEntryValues(startActivityValues);
        // This only takes effect when no value is already persisted under the key.
        strPreference.setDefaultValue(strDefValue);
        strPreference.setDialogTitle(activity.getString(R.string.select_start_screen));
        strPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = (String) newValue;
                // Writes the choice to mainPrefs and resets user_start_activity_ask to 0. It then
                // looks up the summary in the index-aligned arrays.
                SharedPreferences.Editor editor = AppComponent4.getInstance().getRemoteConfig().mainPrefs.edit();
                editor.putString("user_start_activity", value);
                editor.putInt("user_start_activity_ask", 0);
                editor.apply();
                for (int i = 0; i < startActivityTitles.length; i++) {
                    if (startActivityValues[i].equals(value)) {
                        preference.setSummary(startActivityTitles[i]);
                        break;
                    }
                }
                return true;
            }
        });


        // The start screen choice is not offered in the smart edition.
        if (!appConfig.appMode.isSmartEdition) {
            root.addPreference(strPreference);
        }

        Preference tipsPreference = new Preference(activity, null);
        tipsPreference.setTitle(getTipsMessage(activity));
        tipsPreference.setIconSpaceReserved(false);
        tipsPreference.setSummary(activity.getString(R.string.pref_tips_summary));
        tipsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Shared by both buttons so that only the first click acts; each listener checks
                // the flag and then sets it.
                final Holder<Boolean> handled = new Holder<>(false);

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity,
                        R.style.Theme_Reader_Info_Dialog_Alert);
                // dialog parameters are set on the builder's params directly
                builder.setCancelable(true);
                builder.setTitle(getTipsMessage(activity));
                builder.setMessage(activity.getString(R.string.dlg_show_tips));
                // The yes listener clears the tips preferences; the no listener only closes the
                // dialog.
                builder.setPositiveButton(R.string.btn_yes, new TipsYesListener(activity, handled));
                builder.setNegativeButton(R.string.btn_no, new TipsNoListener(activity, handled));
                builder.show();

                return true;
            }
        });
        if (appConfig.settingsOptions.isTipsEnabled) {
            root.addPreference(tipsPreference);
        }

        if (AppComponent4.getInstance().getAppSettings().featureFlags.showIssuesAutoCleanupOption) {
            Preference cleanupPreference = new Preference(activity, null);
            cleanupPreference.setTitle(R.string.pref_cleanup);
            cleanupPreference.setIconSpaceReserved(false);
            // Any value below 1 shows as never here, while the dialog stores -1 for never.
            int days = AppComponent4.getInstance().getRemoteConfig().getAutoCleanup();
            cleanupPreference.setSummary((days < 1) ? activity.getString(R.string.cleanup_never)
                    : activity.getString(R.string.keep_back_issues, days));
            cleanupPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity,
                            R.style.Theme_Reader_Info_Dialog_Alert);
                    builder.setTitle(R.string.pref_cleanup);
                    // A fresh CleanupOptions is built per dialog and passed to
                    // CleanupOptionListener, so rows map to the same days. The preselected row
                    // comes from getDaysOptionIndex; for example, 30 preselects row 4.
                    CleanupOptions options = new CleanupOptions();
                    builder.setSingleChoiceItems(options.OPTION_LABELS,
                            options.getDaysOptionIndex(AppComponent4.getInstance().getRemoteConfig().getAutoCleanup()),
                            new CleanupOptionListener(options, preference, activity));
                    builder.setNegativeButton(R.string.btn_cancel, new CancelDialogListener());
                    builder.show();
                    return true;
                }
            });
            root.addPreference(cleanupPreference);
        }


        Preference dfldPreference = new Preference(activity, null);
        dfldPreference.setTitle(R.string.data_storage_path);
        dfldPreference.setIconSpaceReserved(false);
        // Shows the selected directory's absolute path, or the default storage label when none is
        // set.
        updateStoragePathSummary(dfldPreference);
        // DebugPreferenceHandler in mode 1 handles clicks on the storage path item.
        dfldPreference.setOnPreferenceClickListener(new DebugPreferenceHandler(activity, 1));
        if (appConfig.settingsOptions.isDataStoragePathEnabled) {
            root.addPreference(dfldPreference);
        }

        CheckBoxPreference accessPreference = new CheckBoxPreference(activity, null);
        accessPreference.setTitle(R.string.pref_dataaccess);
        accessPreference.setIconSpaceReserved(false);
        accessPreference.setSummary(R.string.pref_dataaccess_caption);
        accessPreference.setChecked(AppComponent4.getInstance().getRemoteConfig().isDataAccessWifi());
        accessPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Writes data_access_wifi to mainPrefs; returning true lets the checkbox keep its
                // new state.
                PrefsWriter.putBoolean(AppComponent4.getInstance().getRemoteConfig().mainPrefs, "data_access_wifi", (Boolean) newValue);
                return true;
            }
        });
        root.addPreference(accessPreference);

        CheckBoxPreference deliveryPreference = new CheckBoxPreference(activity, null);
        deliveryPreference.setTitle(R.string.pref_ixnotor);
        deliveryPreference.setIconSpaceReserved(false);
        deliveryPreference.setSummary(R.string.pref_ixnotor_caption);
        deliveryPreference.setChecked(AppComponent4.getInstance().getRemoteConfig().isIxnoTor());
        deliveryPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppComponent4.getInstance().getRemoteConfig().setIxnoTor((Boolean) newValue, true);
                return true;
            }
        });
        if (appConfig.settingsOptions.ixnoTorEnabled) {
            root.addPreference(deliveryPreference);
        }

        // The internal-memory choice exists only when storage is not restricted to internal
        // memory.
        if (!StorageUtils.internalStorageOnly) {
            CheckBoxPreference storagePreference = new CheckBoxPreference(activity, null);
            storagePreference.setTitle(R.string.pref_storage);
            storagePreference.setIconSpaceReserved(false);
            storagePreference.setSummary(R.string.pref_storage_summary);
            storagePreference.setChecked(AppComponent4.getInstance().getRemoteConfig().isUseInternalMemory());
            storagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppComponent4.getInstance().getRemoteConfig().setUseInternalMemory((Boolean) newValue);
                    return true;
                }
            });
            root.addPreference(storagePreference);
        }

        // The flag is set when any attached fragment's class is exactly SettingsMenuFragment, so
        // subclasses do not count. The menu option appears only on tablets with such a fragment.
        boolean hasSettingsMenu = false;
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fr: fragments ) {
            if (fr != null && fr.getClass() == SettingsMenuFragment.class) {
                hasSettingsMenu = true;
            }
        }
        if (ScreenUtils.isTablet() && hasSettingsMenu) {
            CheckBoxPreference accordionPreference = new CheckBoxPreference(activity, null);
            accordionPreference.setTitle(R.string.publications_menu);
            accordionPreference.setIconSpaceReserved(false);
            accordionPreference.setSummary(R.string.scroll_back_to_open_menu);
            accordionPreference.setChecked(AppComponent4.getInstance().getRemoteConfig().showAccordionAuto);
            accordionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Updates the in-memory flag first, then persists that same value under
                    // show_accordion_auto.
                    AppComponent4.getInstance().getRemoteConfig().showAccordionAuto = (Boolean) newValue;
                    PrefsWriter.putBoolean(AppComponent4.getInstance().getRemoteConfig().mainPrefs, "show_accordion_auto", AppComponent4.getInstance().getRemoteConfig().showAccordionAuto);
                    return true;
                }
            });
            root.addPreference(accordionPreference);
        }


        if (AppComponent4.getInstance().getAppSettings().appBuild.appDataEnabled) {
            Preference appDataMgtPreference = new Preference(activity, null);
            appDataMgtPreference.setTitle(R.string.pref_application_data_management);
            appDataMgtPreference.setSummary(R.string.pref_application_data_management_summary);
            appDataMgtPreference.setIconSpaceReserved(false);
            appDataMgtPreference.setOnPreferenceClickListener(new DebugPreferenceHandler(activity, 2));
            root.addPreference(appDataMgtPreference);
        }

        if (appConfig.featureFlags.isThemeSwitchingEnabled) {
            Preference theme = new Preference(activity, null);
            theme.setTitle(R.string.theme);
            theme.setIconSpaceReserved(false);
            int themeId = AppComponent4.getInstance().getRemoteConfig().theme;
            // theme is used directly as an index into getThemeLabels, so it must fall within that
            // array.
            theme.setSummary("" + AppComponent4.getInstance().getRemoteConfig().getThemeLabels()[themeId]);
            theme.setOnPreferenceClickListener(new DialogCallback(activity, 1));
            root.addPreference(theme);
        }
    }

    /**
     * A storage location with two paths and a label. enabled is not set by the constructor, so it
     * starts false.
     */
    public static class StorageLocation {
        public boolean enabled;
        public File firstPath;
        public File secondPath;
        public String label;

        public StorageLocation(File firstPath, File secondPath, String label) {
            this.firstPath = firstPath;
            this.secondPath = secondPath;
            this.label = label;
        }

        /**
         * True when the files are equal or either absolute path is a plain string prefix of the
         * other; for example, /mnt/sd matches /mnt/sd/app.
         */
        public static boolean isPathsChild(File file1, File file2) {
            return file1.equals(file2) ||
                    file1.getAbsolutePath().startsWith(file2.getAbsolutePath()) ||
                    file2.getAbsolutePath().startsWith(file1.getAbsolutePath());
        }

        /**
         * Two locations are equal when any path of one overlaps any path of the other, as
         * isPathsChild defines overlap. Object identity is checked first.
         */
        @Override
        public boolean equals(Object obj) {
            if (super.equals(obj)) {
                return true;
            }

            StorageLocation loc = (StorageLocation) obj;
            if (loc == null) {
                return false;
            }

            if (isPathsChild(firstPath, loc.firstPath) ||
                    isPathsChild(secondPath, loc.secondPath) ||
                    isPathsChild(firstPath, loc.secondPath) ||
                    isPathsChild(secondPath, loc.firstPath)) {
                return true;
            }

            return false;
        }
    }
    /**
     * In the smart edition, "Kioskly" in the tips title is replaced with the app name; otherwise
     * the resource string is returned as is.
     */
    public static String getTipsMessage(androidx.fragment.app.FragmentActivity activity) {
        AppConfig appConfig = AppComponent4.getInstance().getAppSettings();
        return appConfig.appMode.isSmartEdition
                ? activity.getString(R.string.pref_tips).replace("Kioskly", appConfig.getAppName())
                : activity.getString(R.string.pref_tips);
    }

    /**
     * Also called by DeleteFileListener and ClearDownloadsListener right after they set a new
     * directory.
     */
    public static void updateStoragePathSummary(final Preference pathPreference) {
        File dataPath = AppComponent4.getInstance().getRemoteConfig().selectedDir;
        if (dataPath != null) {
            pathPreference.setSummary(dataPath.getAbsolutePath());
        } else {
            pathPreference.setSummary(AppComponent4.getInstance().appContext.getString(R.string.default_storage));
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The screen is built in code through the same static method that other hosts can call.
        final PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
        addGeneralPreferences(getActivity(), root);
        setPreferenceScreen(root);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Passes "General" to networkMonitor.trackScreen each time the fragment attaches.
        AppComponent4.getInstance().networkMonitor.trackScreen(getActivity(), "General");
    }
}

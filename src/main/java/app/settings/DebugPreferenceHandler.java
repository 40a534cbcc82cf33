/*
 * A single listener class serves both as a preference click listener and as a change listener. For
 * clicks, mode 1 opens a storage path picker built from the default directory, the external app
 * directories and any saved selection. Mode 2 opens a three-option data cleanup dialog. Any other
 * mode asks about attaching logs to feedback. For changes, the new value is read as a text command
 * and matched against a fixed set. Every command that returns shows the command text in a toast.
 */
package app.settings;

import android.widget.Toast;

import androidx.preference.Preference;

import com.bdfm.bdmag.android.R;

import app.common.StorageUtils;
import app.di.AppComponent4;
import app.dispatch2.PrefsWriter;
import app.dispatch2.StringPreferences;
import app.gallery.DialogClickListener;
import app.gallery.IndexedTask;
import app.ui.menu.MenuNavItem;
import app.navigation.BaseNavigator;
import app.settings2.AppSettings;
import app.files.FileUtils;

/**
 * Handles clicks on the storage path, data cleanup and feedback preferences
 * ({@code mode} selects which) and applies debug commands entered as preference values.
 */
public final class DebugPreferenceHandler implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public final int mode;

    public final androidx.fragment.app.FragmentActivity activity;

    /**
     * Each branch stores the same activity; the mode only changes behaviour later, in
     * onPreferenceClick.
     */
    public DebugPreferenceHandler(androidx.fragment.app.FragmentActivity activity, int mode) {
        this.mode = mode;
        switch (mode) {
            default:

                this.activity = activity;
                return;
            case 1: {
                this.activity = activity;
                return;
            }
            case 2:
                this.activity = activity;
                return;
        }

    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        switch (this.mode) {
            case 1: {
                androidx.fragment.app.FragmentActivity context = this.activity;
                String tag = GeneralSettingsFragment.TAG;
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Reader_Info_Dialog_Alert);
                builder.setTitle(R.string.data_storage_path);
                final java.util.List<MenuNavItem> items = new java.util.ArrayList<MenuNavItem>();
                final java.util.List<GeneralSettingsFragment.StorageLocation> locations = new java.util.ArrayList<GeneralSettingsFragment.StorageLocation>();
                // The default directory is always the first entry and is forced enabled, so it
                // stays selectable whatever the free space is.
                java.io.File defaultDir = StorageUtils.getDefaultStorageDir(true);
                locations.add(new GeneralSettingsFragment.StorageLocation(defaultDir, defaultDir, AppComponent4.getInstance().appContext.getString(R.string.default_storage)));
                locations.get(0).enabled = true;
                // getExternalFilesDirs can return null entries for storage that is not mounted,
                // hence the null check inside the loop.
                java.io.File[] appDirs = AppComponent4.getInstance().appContext.getExternalFilesDirs(null);
                if (appDirs != null && appDirs.length > 0) {
                    for (java.io.File appDir : appDirs) {
                        // Volumes reporting zero total space are skipped entirely.
                        if (appDir != null && StorageUtils.getTotalSpace(false, appDir) > 0) {

                            // The selectable path is a data subdirectory of the app directory,
                            // while the app directory itself is kept as secondPath for the space
                            // and access checks below.
                            java.io.File storageDir = new java.io.File(appDir, StorageUtils.dataDirName);
                            locations.add(new GeneralSettingsFragment.StorageLocation(storageDir, appDir, appDir.getAbsolutePath()));
                        }
                    }
                }
                // When a directory was chosen before, it is added as a candidate and also replaces
                // defaultDir as the reference for the highlighted row.
                java.io.File selectedDir = AppComponent4.getInstance().getRemoteConfig().selectedDir;
                if (selectedDir != null) {
                    locations.add(new GeneralSettingsFragment.StorageLocation(selectedDir, selectedDir, selectedDir.getAbsolutePath()));
                    defaultDir = selectedDir;
                }
                // drop duplicates, keeping the first occurrence
                for (int i = 1; i < locations.size(); ) {
                    GeneralSettingsFragment.StorageLocation location = locations.get(i);
                    boolean exists = false;
                    for (int j = i - 1; j >= 0; j--) {
                        if (location.equals(locations.get(j))) {
                            // After a removal, i is not advanced, because the next entry has
                            // shifted into slot i. Example: for [A, B, A, C] at i=2, A matches
                            // slot 0 and is removed, giving [A, B, C]; i stays 2 and C is checked
                            // next.
                            locations.remove(i);
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        i++;
                    }
                }

                // A row is marked selected when StorageLocation.equals matches it against this
                // location built from defaultDir.
                final GeneralSettingsFragment.StorageLocation lastSelectedLoc = new GeneralSettingsFragment.StorageLocation(defaultDir, defaultDir, defaultDir.getAbsolutePath());
                for (int i = 0; i < locations.size(); i++) {
                    GeneralSettingsFragment.StorageLocation location = locations.get(i);
                    long freeSpace = StorageUtils.getFreeSpace(location.secondPath);
                    long totalSpace = StorageUtils.getTotalSpace(true, location.secondPath);
                    MenuNavItem lastSelectedly = new MenuNavItem();
                    items.add(lastSelectedly);
                    lastSelectedly.tag = location;
                    lastSelectedly.selected = lastSelectedLoc.equals(location);
                    // A subtitle is shown only when both sizes are positive; otherwise the row
                    // shows just its label.
                    if (freeSpace > 0L && totalSpace > 0L) {
                        lastSelectedly.subtitle = AppComponent4.getInstance().appContext.
                                getString(R.string.free_of_total,
                                        FileUtils.formatFileSize(freeSpace),
                                        FileUtils.formatFileSize(totalSpace));
                    }
                    lastSelectedly.title = location.label;
                    if (!location.enabled) {
                        // An entry not already enabled becomes selectable only with at least
                        // 104,857,600 bytes (100 MiB) free, and only if its secondPath exists and
                        // is readable and writable.
                        lastSelectedly.enabled = freeSpace >= 100 * 1024 * 1024 && location.secondPath.exists() && location.secondPath.canRead() && location.secondPath.canWrite();
                    }
                }
                StorageListAdapter adapter = new StorageListAdapter(items, context);
                // The click listener receives the same items list the adapter shows, so a tapped
                // position maps to the matching StorageLocation through its tag.
                StoragePathClickListener selectionListener = new StoragePathClickListener(adapter, context, preference, items);
                builder.setAdapter(adapter, selectionListener);

                builder.setNegativeButton(R.string.btn_cancel, new DismissDialogListener());
                builder.show();
                return true;
            }
            case 2: {
                androidx.fragment.app.FragmentActivity context = this.activity;
                String tag = GeneralSettingsFragment.TAG;
                final String[] items = new String[]{
                        context.getString(R.string.pref_clear_data_cache),
                        context.getString(R.string.pref_clear_data_cache_and_downloads),
                        context.getString(R.string.pref_clear_data_full)
                };

                androidx.appcompat.app.AlertDialog.Builder ad = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Reader_Info_Dialog_Alert);
                ad.setCancelable(true);
                ad.setTitle(R.string.pref_application_data_management);

                // A checkedItem of -1 preselects nothing, and no listener is attached to the list
                // itself; the choices are, in order, cache, cache and downloads, and full data.
                ad.setSingleChoiceItems(items, -1, null);
                ad.setPositiveButton(R.string.btn_delete, new DialogClickListener(context));
                ad.setNegativeButton(R.string.btn_cancel, new DismissDialogListener());
                ad.show();
                return true;
            }
            // Any other mode asks whether to attach logs to feedback; both answers go to
            // DialogActionListener, with 0 for yes and 1 for no.
            default: {
                androidx.fragment.app.FragmentActivity context = this.activity;
                boolean z = AboutPreferenceFragment.enabled;
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Reader_Info_Dialog_Alert);
                builder.setTitle(R.string.more_send_us_feedback);
                builder.setMessage(R.string.more_send_us_feedback_logs);
                builder.setPositiveButton(R.string.btn_yes, new DialogActionListener(context, 0));
                builder.setNegativeButton(R.string.btn_no, new DialogActionListener(context, 1));
                builder.show();
                return true;
            }
        }

    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object o) {
        androidx.fragment.app.FragmentActivity activity = this.activity;
        int i = DebugSettingsFragment.DEFAULT_MODE;
        String s = String.valueOf(o);
        if (s.equals("open device_management")) {
            AppComponent4.getInstance().getNavigator().openDeviceManagement(BaseNavigator.getRouter(activity), null);
        } else if (s.equals("do reset_activation")) {
            IndexedTask task = IndexedTask.NINE;
            // The task is wrapped in a Completable on the io scheduler, so the main thread does
            // not wait for the reset.
            io.reactivex.Completable.fromAction(task).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        } else if (s.equals("do crash")) {
            throw new RuntimeException();
        } else if (s.startsWith("set")) {
            // Commands take the form "set key value", split on any whitespace. The code reads
            // command[1] and command[2] directly, so fewer than three tokens throws
            // ArrayIndexOutOfBoundsException.
            String[] command = s.split("\\s+");
            if (command[1].equals("subscription_country")) {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                String value = command[2];
                // Example: "set subscription_country reset" deletes the key, while "set
                // subscription_country CA" stores the string "CA".
                if (value.equals("reset")) {
                    settings.mainPrefs.edit().remove("subscription_country").apply();
                } else {
                    StringPreferences.putString(settings.mainPrefs, "subscription_country", value);
                }
            } else {
                AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
                String key = command[1];
                String value = command[2];
                // store the value as long, float or boolean, whichever parses first
                try {
                    // Example: "5" is stored as long 5, and "2.5" fails Long.valueOf and is stored
                    // as float 2.5. "yes" fails both numeric parsers and reaches Boolean.valueOf,
                    // which gives false for anything other than "true" in any letter case.
                    settings.mainPrefs.edit().putLong(key, Long.valueOf(value)).apply();
                } catch (NumberFormatException e) {
                    try {
                        settings.mainPrefs.edit().putFloat(key, Float.valueOf(value)).apply();
                    } catch (NumberFormatException e1) {
                        try {
                            settings.mainPrefs.edit().putBoolean(key, Boolean.valueOf(value)).apply();
                        } catch (NumberFormatException e2) {
                            StringPreferences.putString(settings.mainPrefs, key, value);
                        }
                    }
                }
            }
        } else if (s.equals("debug_rate")) {
            // This command only sets the flag to true; no command here clears it.
            PrefsWriter.putBoolean(AppComponent4.getInstance().getRemoteConfig().mainPrefs, "debug_rate", true);
        } else if (s.equals("do screenlock")) {
            AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
            // The lock flag is inverted from its current value, which is read as true when absent,
            // so the first toggle stores false.
            settings.mainPrefs.edit().putBoolean("screen_lock", !settings.mainPrefs.getBoolean("screen_lock", true)).apply();
        }
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
        return true;
    }
}

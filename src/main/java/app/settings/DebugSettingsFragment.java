/*
 * Builds a debug preference screen with these items: a debug-mode checkbox; a server picker that
 * is editable only while debug mode is on; and actions that clear the hotspot preferences, take an
 * internal command, and reset onboarding. Switching server, or turning debug mode on, calls
 * resetAppData. resetAppData clears download-manager state, cancels cached article entries and
 * refreshes services behind a progress dialog. addDebugPreferences is static, so any preference
 * group can receive these items; onCreatePreferences uses it to fill this fragment's own screen.
 */
package app.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import api.ArticleCacheHolder;
import app.callback.ActionHandler;
import app.di.AppComponent3;
import app.di.AppComponent4;
import app.dispatch.ActionDispatcher;
import app.dispatch.AndroidLogTree;
import app.dispatch.Logger;
import app.dispatch2.PrefsWriter;
import app.dispatch2.StringPreferences;
import app.home2.ViewUtils;
import app.library.parser.AppCallbacks;
import app.network.ServerConfig;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class DebugSettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Clears download-manager preferences, runs its version check and cancels cached article
     * entries. It then shows a progress dialog while ServicesRefreshAction runs, limited to 5000
     * ms. ProgressDialogAction mode 0 runs when the chain is subscribed, before the refresh, and
     * mode 1 runs on completion. ActionHandler receives any error, including the TimeoutException
     * raised when the limit expires.
     */
    public static void resetAppData(Context context) {
        // Download-manager preferences are emptied first, so checkVersion then runs against the
        // cleared store.
        AppComponent4.getInstance().getDownloadManager().preferences.edit().clear().apply();
        AppComponent4.getInstance().getDownloadManager().checkVersion();
        ViewUtils.cancelQuietly(ArticleCacheHolder.CACHE.entries);
        // The dialog gets the info-dialog alert theme by wrapping the given context.
        ProgressDialog d = new ProgressDialog(new ContextThemeWrapper(context,R.style.Theme_Reader_Info_Dialog_Alert));
        d.setMessage(context.getText(R.string.dlg_processing));

        ProgressDialogAction startAction = new ProgressDialogAction(d, 0);
        // fromAction runs the start step on the caller's thread, and observeOn then moves the
        // following refresh onto the io scheduler.
        io.reactivex.Completable started = io.reactivex.Completable.fromAction(startAction).observeOn(io.reactivex.schedulers.Schedulers.io());
        io.reactivex.Completable refreshed = started.andThen(io.reactivex.Completable.create(ServicesRefreshAction.instance));
        TimeUnit unit = TimeUnit.MILLISECONDS;
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        // These are the same null checks Completable.timeout makes. A null fallback means expiry
        // ends the chain with a TimeoutException.
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // The refresh may take up to 5000 ms (timed on the background scheduler), then results are
        // observed on the main thread, where the dialog is touched.
        new io.reactivex.internal.operators.completable.CompletableTimeout(refreshed, 5000L, unit, scheduler, null).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogAction(d, 1),
                        new ActionHandler(d));
    }

    /**
     * Adds to root, in order: the debug checkbox, the server list, the hotspot reset, the internal
     * command and two onboarding resets. The listeners capture activity, which resetAppData needs
     * to build its dialog.
     */
    public static void addDebugPreferences(final androidx.fragment.app.FragmentActivity activity, final PreferenceGroup root) {

        final ListPreference serverPR = new ListPreference(activity, null);
        serverPR.setTitle("Service name");
        serverPR.setIconSpaceReserved(false);
        serverPR.setKey("debug_mode.server_mode");
        // The summary and selected value come from the current server mode. HttpRequestHelper's
        // server names serve as both the labels and the stored values.
        serverPR.setSummary(AppComponent4.getInstance().getRemoteConfig().getServerMode());
        serverPR.setEntries(HttpRequestHelper.getServerNames());
        serverPR.setEntryValues(HttpRequestHelper.getServerNames());
        serverPR.setValue(AppComponent4.getInstance().getRemoteConfig().getServerMode());
        serverPR.setDialogTitle("Select service");
        // The server can only be changed while debug mode is on; the debug checkbox listener
        // toggles this.
        serverPR.setEnabled(AppComponent4.getInstance().getRemoteConfig().isDebugMode());

        serverPR.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Saves the mode in mainPrefs and points HttpRequestHelper and the login service's
                // ServerConfig at it. It then resets app data. Returning true lets the
                // ListPreference keep the new value.
                String serverMode = (String) newValue;
                StringPreferences.putString(AppComponent4.getInstance().getRemoteConfig().mainPrefs, "debug_mode.server_mode", serverMode);
                HttpRequestHelper.serverKey = serverMode;
                ServerConfig serverConfig = ((AppComponent3) AppComponent4.getInstance().injector).loginService.get();
                serverConfig.setServerName(serverMode);
                resetAppData(activity);
                preference.setSummary(serverMode);
                return true;
            }
        });

        CheckBoxPreference debugPreference = new CheckBoxPreference(activity, null);
        debugPreference.setTitle("Enable debug mode");
        debugPreference.setIconSpaceReserved(false);
        debugPreference.setChecked(AppComponent4.getInstance().getRemoteConfig().isDebugMode());

        debugPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Turning debug mode on restores the saved server mode and resets app data.
                // Turning it off switches requests to "Productive" with no reset.
                final Boolean debugMode = (Boolean) newValue;
                PrefsWriter.putBoolean(AppComponent4.getInstance().getRemoteConfig().mainPrefs, "debug_mode", debugMode);
                serverPR.setEnabled(debugMode);
                // A new AndroidLogTree(false) is planted on every toggle, in either direction.
                Logger.plant(new AndroidLogTree(false));
                if (debugMode) {
                    HttpRequestHelper.serverKey = AppComponent4.getInstance().getRemoteConfig().getServerMode();
                    resetAppData(activity);
                } else {
                    HttpRequestHelper.serverKey = "Productive";

                }
                return true;
            }
        });
        root.addPreference(debugPreference);
        root.addPreference(serverPR);

        Preference resetHotspotTimer = new Preference(activity, null);
        resetHotspotTimer.setTitle("Reset Hotspot notification timer");
        resetHotspotTimer.setIconSpaceReserved(false);
        resetHotspotTimer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clears every key in the private "Hotspot" preferences file, then confirms with a
                // short toast.
                AppComponent4.getInstance().getRemoteConfig().context.getSharedPreferences(
                        "Hotspot", Context.MODE_PRIVATE)
                        .edit().clear().apply();
                Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        root.addPreference(resetHotspotTimer);

        Preference dCommand = new EditTextPreference(activity, null);
        dCommand.setTitle("Internal command");
        dCommand.setIconSpaceReserved(false);
        // Having a key makes the EditTextPreference persist the last entered text under
        // "debub.last_commmand".
        dCommand.setKey("debub.last_commmand");
        // DebugPreferenceHandler in mode 0 receives the entered text as the new value.
        dCommand.setOnPreferenceChangeListener(new DebugPreferenceHandler(activity, 0));
        root.addPreference(dCommand);

        Preference resetToNewbie = new Preference(activity, null);
        resetToNewbie.setTitle("Onboarding: Full reset");
        resetToNewbie.setIconSpaceReserved(false);
        resetToNewbie.setOnPreferenceClickListener(ActionDispatcher.RESET_ONBOARDING);
        root.addPreference(resetToNewbie);
        Preference resetToSkipped = new Preference(activity, null);
        resetToSkipped.setTitle("Onboarding: Reset to skipped");
        resetToSkipped.setIconSpaceReserved(false);
        resetToSkipped.setOnPreferenceClickListener(AppCallbacks.RESET_TO_SKIPPED);
        root.addPreference(resetToSkipped);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The screen is built in code through the same static method that other hosts can call.
        final PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
        addDebugPreferences(getActivity(), root);
        setPreferenceScreen(root);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Passes "Debug" to networkMonitor.trackScreen each time the fragment attaches.
        AppComponent4.getInstance().networkMonitor.trackScreen(getActivity(), "Debug");
    }
}

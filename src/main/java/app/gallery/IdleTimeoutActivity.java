/*
 * Serves as a base activity that keeps the screen awake while the reader is active and tracks
 * whether the app is in the foreground. Touches, key presses and resetIdleTimer refresh
 * lastInteractionTime. setKeepScreenOn sets the window flag and schedules idleCheckTask on the
 * main handler, which drops the flag once the postpone delay passes with no interaction. onStart
 * and onStop count started activities in AppVersionTracker and write foreground, background,
 * first-run and long-session preferences. runWithWifiCheck either runs a download action at once
 * or first asks through a wifi-only dialog, and addPostponeSleepItem adds a menu entry for
 * choosing the delay.
 */
package app.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.List;
import java.util.Objects;

import app.base.BaseActivity;
import app.common.Analytics2;
import app.common.AppVersionTracker;
import app.common.NetworkUtils;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.dispatch2.LongPrefs;
import app.dispatch2.PrefsWriter;
import app.dispatch2.TaskRouter;
import bus.EventBus;
import app.home2.ListPopup;
import app.ui.menu.MenuNavItem;
import app.resources.ScreenUtils;
import app.settings2.AppSettings;

public class IdleTimeoutActivity extends BaseActivity {

    public static Class lastClass;

    /**
     * Starts at construction time and is refreshed by resetIdleTimer. idleCheckTask measures
     * idleness against this value, so each refresh pushes the screen-off moment later.
     */
    public long lastInteractionTime = System.currentTimeMillis();
    /**
     * Records the state last applied by setKeepScreenOn, which lets repeated calls with the same
     * value return early.
     */
    public boolean keepScreenOn;
    /**
     * True from onPause until onResume. While it is set, runWithWifiCheck shows no dialog and runs
     * the action directly.
     */
    public boolean paused;
    /**
     * Holds at most one wifi dialog. It is dismissed and cleared on pause so it does not outlive
     * the visible activity.
     */
    public Dialog wifiDialog;
    /**
     * Assigned only when load events are enabled, which is why onDestroy checks it for null.
     */
    public io.reactivex.disposables.Disposable loadSubscription;

    /** The reader's subscription on the current service (null without a service or while its account info is not loaded). */
    public app.common.LocalizationInfo getSubscription() {
        com.evsanor.pressreader.android.core.Service service = services.ServiceHolder.getCurrentService();
        return service != null ? service.syncState : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Resets the timer before dispatch, so a touch counts as interaction even when a child
        // view consumes it.
        resetIdleTimer();
        return super.dispatchTouchEvent(ev);
    }

    public boolean isPhone() {
        // Anything not reported as a tablet counts as a phone, and onCreate locks phones to
        // portrait.
        return !ScreenUtils.isTablet();
    }

    public void applyTheme() {
        // setTheme affects only views inflated after it runs, so the style must be chosen before
        // content is set.
        if (AppComponent4.getInstance().getSettings().resolveDarkTheme(this)) {
            setTheme(R.style.Theme_Reader_DarkHomefeed);
        } else {
            setTheme(R.style.Theme_Reader);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The toolbar helper can be null before the toolbar exists. In that case only the window
        // title changes.
        if (getToolbarHelper() != null) {
            getToolbarHelper().setTitleText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (getToolbarHelper() != null) {
            getToolbarHelper().setTitleRes(titleId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before anything below calls AppComponent4.getInstance().
        AppComponent4.create(getApplicationContext());

        // Application-level callbacks receive lifecycle events for every activity in the process,
        // not only this one.
        getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

        if (isPhone()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (AppComponent4.getInstance().getConfig().features.loadEventsEnabled) {
            // Filters bus events to LoadEvent instances and hands them to a TaskRouter for this
            // activity on the main thread.
            loadSubscription = EventBus.bus.ofType(LoadEvent.class)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TaskRouter(this));
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops further events from reaching a destroyed
        // activity.
        if (loadSubscription != null)
            loadSubscription.dispose();

        // A NullPointerException or IllegalStateException thrown by the superclass during teardown
        // is logged, not rethrown.
        try {
            super.onDestroy();
        } catch (NullPointerException | IllegalStateException e) {
            Logger.error("SuppressedException", e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        resetIdleTimer();
        try {
            // A key press counts as interaction. If the superclass throws IllegalStateException,
            // the key is reported as unhandled.
            return super.onKeyDown(keyCode, event);
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void onPause() {
        // Clears the keep-on flag and removes any pending idle check together.
        setKeepScreenOn(false);

        paused = true;

        if (wifiDialog != null) {
            wifiDialog.dismiss();
            wifiDialog = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;

        AppComponent4.getInstance().getSessions().start();

        supportInvalidateOptionsMenu();
        // Keeps the screen on after resume when a postpone delay applies or the always-on feature
        // is set. Otherwise the flag stays off.
        setKeepScreenOn(getPostponeDelay() > 0 || AppComponent4.getInstance().getConfig().features.keepScreenAlwaysOn);
    }

    /**
     * Runs on the main handler. It stops when the activity is finishing or no delay applies. It
     * removes its own pending copy before re-posting so only one check is queued. Math.abs keeps
     * the elapsed time positive if the clock moves backwards. With a delay of 300000 ms, a check
     * running 120000 ms after the last interaction re-posts itself for 180000 ms.
     */
    public Runnable idleCheckTask = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || getPostponeDelay() <= 0) return;

            ScreenUtils.mainHandler().removeCallbacks(idleCheckTask);

            if (Math.abs(System.currentTimeMillis() - lastInteractionTime) >= getPostponeDelay()) {
                setKeepScreenOn(false);
            } else {
                ScreenUtils.mainHandler().postDelayed(idleCheckTask, getRemainingDelay());
            }
        }
    };

    /**
     * Only NewspaperView gets the stored postpone delay. Every other activity gets 0, so it never
     * keeps the screen on for idleness, though keepScreenAlwaysOn can still apply.
     */
    public final long getPostponeDelay() {
        if (isNewspaperView()) {
            return AppComponent4.getInstance().getSettings().postponeSleep;
        }

        return 0;
    }

    public final long getRemainingDelay() {
        // Clamps to at least 1 ms so an overdue check still gets a positive delay. With last
        // interaction at 1000, a delay of 5000 and now at 7000, the raw value is -1000, so the
        // result is 1.
        return Math.max(1, (lastInteractionTime + getPostponeDelay()) - System.currentTimeMillis());
    }

    public final void setKeepScreenOn(boolean keepScreenOn) {
        // Because of this early return, a reset while the flag is already on does not reschedule.
        // idleCheckTask reads the newer lastInteractionTime when it fires and re-posts itself for
        // the time left.
        if (keepScreenOn == this.keepScreenOn) return;

        this.keepScreenOn = keepScreenOn;
        ScreenUtils.mainHandler().removeCallbacks(idleCheckTask);

        // Clearing first leaves the window flag matching the new state whichever branch follows.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // With the always-on feature no idle check is queued, so the flag stays on until
            // onPause turns it off.
            if (!AppComponent4.getInstance().getConfig().features.keepScreenAlwaysOn) {
                ScreenUtils.mainHandler().postDelayed(idleCheckTask, getRemainingDelay());
            }
        }
    }

    @Override
    public void onStart() {
        AppVersionTracker versionTracker = AppVersionTracker.getInstance();
        // The first started activity brings the app to the foreground
        if (++versionTracker.versionCode == 1) {
            versionTracker.lastUpdateTime = System.currentTimeMillis();
            // When the stored state says the app never went to the background and first run has
            // already been recorded, the current app version is stored under
            // unhandled_crash_app_version.
            if (!versionTracker.preferences.mainPrefs.getBoolean("app_background", false) &&
                    versionTracker.preferences.mainPrefs.getBoolean("app_first_run", false)) {
                AppSettings preferences = versionTracker.preferences;
                preferences.mainPrefs.edit().putString("unhandled_crash_app_version", preferences.appInfo.version).apply();
            }

            // app_first_run is set on the first foreground entry, so the check above can only pass
            // on later launches.
            if (!versionTracker.preferences.mainPrefs.getBoolean("app_first_run", false)) {
                PrefsWriter.putBoolean(versionTracker.preferences.mainPrefs, "app_first_run", true);
            }
            PrefsWriter.putBoolean(versionTracker.preferences.mainPrefs, "app_background", false);
        }

        Analytics2.saveOfflineTime(this);

        super.onStart();
    }

    @Override
    public void onStop() {
        // The guard keeps the count from going below zero if stops outnumber starts.
        super.onStop();

        Analytics2.saveOfflineTime(this);

        AppVersionTracker versionTracker = AppVersionTracker.getInstance();

        if (versionTracker.versionCode > 0) {
            versionTracker.versionCode--;
        }

        // A count of zero means no activity is started, so the app is marked as backgrounded.
        if (versionTracker.versionCode == 0) {
            if (!versionTracker.preferences.mainPrefs.getBoolean("had_long_session", false)) {
                long currentTime = System.currentTimeMillis();
                // A session longer than 5 minutes, such as foregrounding at T and stopping at T
                // plus 360000 ms, sets had_long_session once. If lastUpdateTime is 0, the
                // difference is about 0 and nothing is written.
                if (currentTime - (versionTracker.lastUpdateTime == 0 ? System.currentTimeMillis() : versionTracker.lastUpdateTime) > 5 * 60 * 1000) {
                    PrefsWriter.putBoolean(versionTracker.preferences.mainPrefs, "had_long_session", true);
                }
            }

            PrefsWriter.putBoolean(versionTracker.preferences.mainPrefs, "app_background", true);
        }
    }

    public boolean isNewspaperView() {
        return this instanceof NewspaperView;
    }

    /**
     * Returns true when the dialog was shown and the runnable is left to the dialog's listeners,
     * and false when the runnable already ran. A null issue, a paused or finishing activity, or a
     * dialog that is already showing all make the runnable run at once.
     */
    public boolean runWithWifiCheck(Runnable runnable, MyLibraryItem issue) {
        boolean showWifiOnlyDialog = !isFinishing() && !paused && issue != null
                && (wifiDialog == null || !wifiDialog.isShowing());

        // A kept dialog that is no longer showing is dismissed and dropped before a new one may be
        // built.
        if (showWifiOnlyDialog && wifiDialog != null) {
            wifiDialog.dismiss();
            wifiDialog = null;
        }

        if (showWifiOnlyDialog && !AppComponent4.getInstance().getConfig().dialogs.wifiDialogDisabled) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns null on devices without a mobile network type, and in that case the action
            // runs directly.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                Objects.requireNonNull(AppComponent4.getInstance().getSettings());
                // The dialog appears only on a mobile-only connection for an issue that is not
                // subscribed.
                if (NetworkUtils.isMobileOnlyConnected() && !issue.isSubscribed) {
                    Context context = new ContextThemeWrapper(this, R.style.Theme_Reader);
                    View wrapper = LayoutInflater.from(context)
                            .inflate(R.layout.download_using_wifi_only, null);
                    final CheckBox skip = wrapper.findViewById(R.id.checkbox);
                    // The checkbox starts from the current wifi-only setting.
                    // ConfirmDialogListener receives the checkbox, the issue and the runnable.
                    skip.setChecked(AppComponent4.getInstance().getSettings().isDataAccessWifi());
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Reader_Info_Dialog_Alert)
                            .setTitle(R.string.downloading_large_file)
                            .setView(wrapper)
                            .setNegativeButton(R.string.btn_cancel, new DialogClickListener(issue))
                            .setPositiveButton(R.string.proceed, new ConfirmDialogListener(skip, issue, runnable));
                    wifiDialog = builder.create();
                    wifiDialog.show();
                    return true;
                }
            }
        }

        // Any Throwable from the action is printed and logged, not propagated, and the method
        // still returns false.
        try {
            runnable.run();
        } catch (Throwable e) {
            e.printStackTrace();
            AppComponent4.getInstance().preferenceStore.logException(e);
        }
        return false;
    }

    public void addPostponeSleepItem(final ListPopup popup, List<MenuNavItem> items) {
        // Adds the entry only to NewspaperView and only when the screen is not kept always on, the
        // only case where a postpone delay has an effect.
        if (isNewspaperView() && !AppComponent4.getInstance().getConfig().features.keepScreenAlwaysOn) {
            MenuNavItem postponeSleepItem = new MenuNavItem(
                    0,
                    R.drawable.am_sleep,
                    getString(R.string.postpone_sleep),
                    null,
                    false,
                    new MenuNavItem.ItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, MenuNavItem item, int position) {
                            popup.dismiss();

                            AlertDialog.Builder builder = new AlertDialog.Builder(IdleTimeoutActivity.this, R.style.Theme_Reader_Info_Dialog_Alert);
                            builder.setTitle(R.string.postpone_sleep);

                            CharSequence[] sleepOptions = AppComponent4.getInstance().getSettings().getPostponeSleepLabels();
                            int optionIndex = AppComponent4.getInstance().getSettings().getPostponeSleepIndex();
                            DialogInterface.OnClickListener optionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selected) {
                                    dialog.dismiss();
                                    AppSettings settings = AppComponent4.getInstance().getSettings();
                                    // The selected index maps straight into postponeSleepOptions,
                                    // so the labels and values must stay the same length and
                                    // order.
                                    long delay = settings.postponeSleep = AppSettings.postponeSleepOptions[selected];
                                    LongPrefs.putLong(settings.mainPrefs, "postpone_sleep", delay);

                                    Class previousClass = IdleTimeoutActivity.lastClass;
                                    resetIdleTimer();
                                    // Trigger keepScreenOn update
                                    setKeepScreenOn(false);
                                    // The early return in setKeepScreenOn ignores a call with an
                                    // unchanged value. Turning the flag off first forces the idle
                                    // check to be rescheduled with the new delay.
                                    setKeepScreenOn(getPostponeDelay() > 0);
                                }
                            };
                            builder.setSingleChoiceItems(sleepOptions, optionIndex, optionListener);
                            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    });

            // The subtitle is computed once when the item is built. Choosing a new option in the
            // dialog does not update it.
            postponeSleepItem.subtitle = "" + AppComponent4.getInstance().getSettings().getPostponeSleepLabels()[AppComponent4.getInstance().getSettings().getPostponeSleepIndex()];
            items.add(postponeSleepItem);
        }
    }

    /**
     * Recomputes the keep-on state from the current delay and feature flag after recording the
     * time.
     */
    public final void resetIdleTimer() {
        lastInteractionTime = System.currentTimeMillis();

        setKeepScreenOn(getPostponeDelay() > 0 || AppComponent4.getInstance().getConfig().features.keepScreenAlwaysOn);
    }

    /**
     * Carries no data. It serves only as the type that onCreate filters bus events by.
     */
    public static class LoadEvent {}
}

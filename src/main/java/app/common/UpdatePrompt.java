/*
 * Drives Play in-app updates for one activity. The constructor creates the AppUpdateManager, asks
 * for update info and handles the answer on the main thread through UpdateCallback kind 0. It then
 * registers itself for install-state changes. Status 11 (downloaded) shows an indefinite snackbar
 * with a restart action. Status 5 (failed) shows a failure snackbar and logs the error code.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bdfm.bdmag.android.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent4;
import app.settings2.AppSettings;
import app.ui.events.ClickRouter;

public final class UpdatePrompt implements InstallStateUpdatedListener {
    public Activity activity;
    /**
     * The minimum clientVersionStalenessDays before a low-priority update is started as immediate.
     */
    public final int minVersion = 20;
    /**
     * 345600000 ms is 4 days between update prompts.
     */
    public final int reminderIntervalMillis = 345600000;
    public final int requestCode = 500;
    /**
     * The last ask time is kept in this object's mainPrefs under update_version_last_time_ask.
     */
    public final AppSettings settings = AppComponent4.getInstance().getRemoteConfig();
    public AppUpdateManager updateManager;
    public int updateState;

    public UpdatePrompt(Activity activity) {
        this.activity = activity;
        Context context = this.activity;
        AppUpdateManager manager = AppUpdateManagerFactory.create(context);
        Intrinsics.checkNotNullExpressionValue(manager, "create(parentActivity)");
        this.updateManager = manager;
        Task task = manager.getAppUpdateInfo();
        UpdateCallback updateCallback = new UpdateCallback(this, 0);
        Objects.requireNonNull(task);
        // The success listener runs on the main thread, so the update flow is started from there.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateCallback);
        // From here on, onStateUpdate receives install status changes from the manager.
        this.updateManager.registerListener(this);
    }

    @Override
    public void onStateUpdate(InstallState obj) {
        InstallState installState = obj;
        Intrinsics.checkNotNullParameter(installState, "state");
        int status = installState.installStatus();
        if (status != 5) {
            if (status == 11) {
                showDownloadedSnackbar();
                return;
            }
            return;
        }
        // Both snackbars anchor on the view with id title; it must exist in the activity's layout,
        // or findViewById returns null and the next call throws.
        View findViewById = this.activity.findViewById(R.id.title);
        CharSequence text = findViewById.getResources().getText(com.bdfm.bdmag.android.R.string.update_failed);
        // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until dismissed; colour
        // -1 is opaque white.
        Snackbar snackbar = Snackbar.make(findViewById, text, -2);
        ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(-1);
        snackbar.show();
        Log.e("ERROR", Intrinsics.stringPlus("Update installation failed with result code: ", Integer.valueOf(installState.installErrorCode())));
    }

    public final void showDownloadedSnackbar() {
        View findViewById = this.activity.findViewById(R.id.title);
        CharSequence text = findViewById.getResources().getText(com.bdfm.bdmag.android.R.string.update_downloaded);
        Snackbar snackbar = Snackbar.make(findViewById, text, -2);
        // The restart action is handled by a ClickRouter built with this prompt.
        ClickRouter clickRouter = new ClickRouter(this);
        snackbar.setAction(snackbar.getContext().getText(com.bdfm.bdmag.android.R.string.restart), clickRouter);
        ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(-1);
        snackbar.show();
    }
}

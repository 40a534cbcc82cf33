/*
 * Handles a Play Core AppUpdateInfo result for an UpdatePrompt in one of two modes. Kind 0 decides
 * whether to start an update flow and which type to start. Any other kind resumes work already
 * begun, based on the prompt's updateState.
 */
package app.common;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateCallback implements OnSuccessListener {
    public final UpdatePrompt owner;
    public final int kind;

    public UpdateCallback(UpdatePrompt updatePrompt, int i) {
        this.kind = i;
        this.owner = updatePrompt;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                UpdatePrompt updatePrompt = this.owner;
                AppUpdateInfo info = (AppUpdateInfo) obj;
                Intrinsics.checkNotNullParameter(updatePrompt, "this$0");
                // Asking is allowed only when online and either no ask is stored (0) or more than
                // reminderIntervalMillis has passed since the last one. For example, with a 4-day
                // interval, a last ask 5 days ago allows asking again.
                boolean z2 = false;
                if (NetworkUtils.isConnected()) {
                    if (updatePrompt.settings.mainPrefs.getLong("update_version_last_time_ask", 0L) == 0 || System.currentTimeMillis() - updatePrompt.settings.mainPrefs.getLong("update_version_last_time_ask", 0L) > updatePrompt.reminderIntervalMillis) {
                        z2 = true;
                    }
                }
                // In Play Core, availability 2 is UPDATE_AVAILABLE; update type 1 is IMMEDIATE and
                // 0 is FLEXIBLE.
                if (z2 && info.updateAvailability() == 2) {
                    // The ask time is saved before any flow starts, so even when no update type is
                    // allowed the next ask waits a full interval.
                    updatePrompt.settings.mainPrefs.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply();
                    // For priority 0 to 3, immediate is used only if staleness is known, at least
                    // minVersion and immediate is allowed; otherwise flexible is used if allowed.
                    // For example, staleness 25 with immediate allowed gives type 1, and staleness
                    // 10 gives type 0. Priorities above 3 try immediate, then flexible.
                    if (info.updatePriority() <= 3) {
                        Integer num = info.clientVersionStalenessDays();
                        if (num == null || num.intValue() < updatePrompt.minVersion || !info.isUpdateTypeAllowed(1)) {
                            if (info.isUpdateTypeAllowed(0)) {
                                updatePrompt.updateManager.startUpdateFlowForResult(info, 0, updatePrompt.activity, updatePrompt.requestCode);
                                // updateState records the started flow type so the resume branch
                                // knows how to continue.
                                updatePrompt.updateState = 0;
                                return;
                            }
                            return;
                        }
                        updatePrompt.updateManager.startUpdateFlowForResult(info, 1, updatePrompt.activity, updatePrompt.requestCode);
                        updatePrompt.updateState = 1;
                        return;
                    } else if (info.isUpdateTypeAllowed(1)) {
                        updatePrompt.updateManager.startUpdateFlowForResult(info, 1, updatePrompt.activity, updatePrompt.requestCode);
                        updatePrompt.updateState = 1;
                        return;
                    } else if (info.isUpdateTypeAllowed(0)) {
                        updatePrompt.updateManager.startUpdateFlowForResult(info, 0, updatePrompt.activity, updatePrompt.requestCode);
                        updatePrompt.updateState = 0;
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                UpdatePrompt updatePrompt2 = this.owner;
                AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
                Intrinsics.checkNotNullParameter(updatePrompt2, "this$0");
                // updateState starts at 0, so even with no flow started this branch checks for
                // install status 11 (DOWNLOADED) and offers a restart.
                int i = updatePrompt2.updateState;
                if (i == 0) {
                    if (updateInfo.installStatus() == 11) {
                        updatePrompt2.showDownloadedSnackbar();
                        return;
                    }
                    return;
                } else if (i == 1 && updateInfo.updateAvailability() == 3) {
                    updatePrompt2.updateManager.startUpdateFlowForResult(updateInfo, 1, updatePrompt2.activity, updatePrompt2.requestCode);
                    updatePrompt2.updateState = 1;
                    return;
                } else {
                    return;
                }
        }
    }
}

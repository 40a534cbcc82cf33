package app.common;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateCallback implements m8.b_2 {
    public final UpdatePrompt owner;
    public final int kind;

    public UpdateCallback(UpdatePrompt updatePrompt, int i) {
        this.kind = i;
        this.owner = updatePrompt;
    }

    /**
     * kind 0 handles the initial update check; other kinds resume a pending update.
     */
    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                UpdatePrompt updatePrompt = this.owner;
                d8.a_2 info = (d8.a_2) obj;
                Intrinsics.checkNotNullParameter(updatePrompt, "this$0");
                boolean z2 = false;
                if (NetworkUtils.isConnected()) {
                    // Asks at most once per reminder interval and only when online; 0 means never
                    // asked.
                    if (updatePrompt.settings.mainPrefs.getLong("update_version_last_time_ask", 0L) == 0 || System.currentTimeMillis() - updatePrompt.settings.mainPrefs.getLong("update_version_last_time_ask", 0L) > updatePrompt.reminderIntervalMillis) {
                        z2 = true;
                    }
                }
                // Availability 2 means an update is available; the ask time is stored before
                // prompting.
                if (z2 && info.a == 2) {
                    updatePrompt.settings.mainPrefs.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply();
                    // For staleness up to 3 an immediate update is used only if version is at
                    // least minVersion; otherwise flexible.
                    if (info.d <= 3) {
                        Integer num = info.c;
                        if (num == null || num.intValue() < updatePrompt.minVersion || !info.a(1)) {
                            if (info.a(0)) {
                                updatePrompt.updateManager.d(info, 0, updatePrompt.activity, updatePrompt.requestCode);
                                updatePrompt.updateState = 0;
                                return;
                            }
                            return;
                        }
                        updatePrompt.updateManager.d(info, 1, updatePrompt.activity, updatePrompt.requestCode);
                        updatePrompt.updateState = 1;
                        return;
                    } else if (info.a(1)) {
                        updatePrompt.updateManager.d(info, 1, updatePrompt.activity, updatePrompt.requestCode);
                        updatePrompt.updateState = 1;
                        return;
                    } else if (info.a(0)) {
                        updatePrompt.updateManager.d(info, 0, updatePrompt.activity, updatePrompt.requestCode);
                        updatePrompt.updateState = 0;
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                UpdatePrompt updatePrompt2 = this.owner;
                d8.a_2 info2 = (d8.a_2) obj;
                Intrinsics.checkNotNullParameter(updatePrompt2, "this$0");
                // State 0 was flexible: status 11 means downloaded, so offer a restart.
                int i = updatePrompt2.updateState;
                if (i == 0) {
                    if (info2.b == 11) {
                        updatePrompt2.showDownloadedSnackbar();
                        return;
                    }
                    return;
                } else if (i == 1 && info2.a == 3) {
                    updatePrompt2.updateManager.d(info2, 1, updatePrompt2.activity, updatePrompt2.requestCode);
                    updatePrompt2.updateState = 1;
                    return;
                } else {
                    return;
                }
        }
    }
}

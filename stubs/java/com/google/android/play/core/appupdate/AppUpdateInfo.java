package com.google.android.play.core.appupdate;

/*
 * Stand-in for Google Play Core in-app updates (com.google.android.play:core, not served by Maven
 * Central): only the members the app calls. The store is never asked, so no update is offered.
 */
public class AppUpdateInfo {
    /** UpdateAvailability.UPDATE_NOT_AVAILABLE. */
    public static final int UPDATE_NOT_AVAILABLE = 1;

    public int updateAvailability() {
        return UPDATE_NOT_AVAILABLE;
    }

    /** InstallStatus.UNKNOWN. */
    public int installStatus() {
        return 0;
    }

    /** Days the installed version is behind; null when no update is known. */
    public Integer clientVersionStalenessDays() {
        return null;
    }

    public int updatePriority() {
        return 0;
    }

    /** Neither a flexible (0) nor an immediate (1) update can start without the store. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}

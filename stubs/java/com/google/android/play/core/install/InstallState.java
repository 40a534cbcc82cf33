package com.google.android.play.core.install;

/*
 * Stand-in for Google Play Core in-app updates (com.google.android.play:core, not served by Maven
 * Central): only the members the app calls. The store is never asked, so no update is offered.
 */
public class InstallState {
    private final int installStatus;
    private final int installErrorCode;

    public InstallState(int installStatus, int installErrorCode) {
        this.installStatus = installStatus;
        this.installErrorCode = installErrorCode;
    }

    /** 5 failed, 11 downloaded (InstallStatus values). */
    public int installStatus() {
        return installStatus;
    }

    public int installErrorCode() {
        return installErrorCode;
    }
}

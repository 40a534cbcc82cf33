package app.auth;

import android.content.DialogInterface;

import garsanor.AppSettings;

/**
 * Cancelling the dialog that explains why the hotspot gifts need the location permission counts
 * as its Cancel button: the user's refusal is kept.
 */
public final class AuthCallback implements DialogInterface.OnCancelListener {
    public final AppSettings settings;

    public AuthCallback(AppSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        settings.applyChanges();
    }
}

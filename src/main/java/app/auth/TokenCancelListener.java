package app.auth;

import android.content.DialogInterface;

import auth.external.ExternalAuthProvider;

/**
 * Closing the external sign-in dialog before it finished leaves no valid token: the token
 * callback is told so.
 */
public final class TokenCancelListener implements DialogInterface.OnCancelListener {
    public final ExternalAuthProvider.ResultCallback callback;

    public TokenCancelListener(ExternalAuthProvider.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((ExternalAuthProvider.TokenCallback) callback).onTokenState(false);
    }
}

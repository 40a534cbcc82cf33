package app.auth;

import android.content.DialogInterface;

import auth.external.ExternalAuthProvider;

/**
 * Closing the external sign-in dialog ends the interaction: the interactive callback hears that
 * it is done.
 */
public final class InteractiveCancelListener implements DialogInterface.OnCancelListener {
    public final BaseAuthProvider provider;
    public final ExternalAuthProvider.ResultCallback callback;

    public InteractiveCancelListener(BaseAuthProvider provider, ExternalAuthProvider.ResultCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((ExternalAuthProvider.InteractiveCallback) callback).onInteractionDone();
    }
}

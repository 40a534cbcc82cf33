/*
 * Receives the outcome of the external auth dialog opened by ExternalAuthStep and turns it into
 * calls on the provider's ResultCallback, passing on the auth token fetched before the dialog
 * opened. Dismiss and cancel are handled differently depending on which callback subinterface the
 * caller supplied and on the provider's signupAllowed flag.
 */
package app.auth;

import android.os.Bundle;

import app.di.AppComponent4;

import auth.external.ExternalAuthDialog;
import auth.external.ExternalAuthProvider;

public class ExternalAuthListener implements ExternalAuthDialog.AuthCallback {
    public final ExternalAuthProvider.ResultCallback callback;
    public final BaseAuthProvider provider;
    public final String token;

    public ExternalAuthListener(BaseAuthProvider baseAuthProvider, ExternalAuthProvider.ResultCallback resultCallback, String str) {
        this.provider = baseAuthProvider;
        this.callback = resultCallback;
        this.token = str;
    }

    @Override // auth.external.ExternalAuthDialog.AuthCallback
    public void onError(String str) {
        this.callback.onError(str);
    }

    @Override // auth.external.ExternalAuthDialog.AuthCallback
    public void onSuccess(Bundle bundle) {
        boolean z = true;
        // Only the exact string "1" sets the remote-config directive, and a missing key defaults
        // to "" and changes nothing.
        if (bundle != null && bundle.getString("directive", "").equals("1")) {
            AppComponent4.getInstance().getRemoteConfig().setDirective(true);
        }
        // The new-user flag arrives as text. "True" under either key counts in any letter case,
        // and anything else, or a null bundle, gives false.
        if (bundle == null || (!bundle.getString("isUserNew", "False").equalsIgnoreCase("True") && !bundle.getString("IsUserNew", "False").equalsIgnoreCase("True"))) {
            z = false;
        }
        // The token reported is the one given at construction, not a value from the bundle.
        this.callback.onResult(this.token, z);
    }

    @Override // auth.external.ExternalAuthDialog.AuthCallback
    public void onDismiss() {
        ExternalAuthProvider.ResultCallback resultCallback = this.callback;
        // An interactive callback on a provider that allows sign-up triggers a sync before
        // onInteractionDone. Otherwise only a TokenCallback gets onTokenState(true), and any other
        // callback gets nothing.
        if (resultCallback instanceof ExternalAuthProvider.InteractiveCallback && this.provider.signupAllowed) {
            AppComponent4.getInstance().getSyncManager().sync();
            ((ExternalAuthProvider.InteractiveCallback) this.callback).onInteractionDone();
        } else if (resultCallback instanceof ExternalAuthProvider.TokenCallback) {
            ((ExternalAuthProvider.TokenCallback) resultCallback).onTokenState(true);
        }
    }

    @Override // auth.external.ExternalAuthDialog.AuthCallback
    public void onCancel() {
        // Only the provider with id "library" can end a cancel as a finished interaction, and
        // every other case reports an error with no message.
        if (this.provider.id.equals("library") && (this.callback instanceof ExternalAuthProvider.InteractiveCallback) && this.provider.signupAllowed) {
            AppComponent4.getInstance().getSyncManager().sync();
            ((ExternalAuthProvider.InteractiveCallback) this.callback).onInteractionDone();
            return;
        }
        this.callback.onError(null);
    }
}

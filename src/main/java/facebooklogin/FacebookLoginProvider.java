/*
 * Registers Facebook sign-in with the Piano ID OAuth flow under the name "facebook"; buildIntent
 * ignores the extras and always starts FacebookSignInActivity.
 */
package facebooklogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.piano.android.id.facebook.FacebookSignInActivity;

import io.piano.android.id.PianoIdOAuthProvider;

public final class FacebookLoginProvider implements PianoIdOAuthProvider {
    @Override
    public Intent buildIntent(Context context, Bundle extras) {
        return new Intent(context, FacebookSignInActivity.class);
    }

    @Override
    public String getName() {
        return "facebook";
    }
}

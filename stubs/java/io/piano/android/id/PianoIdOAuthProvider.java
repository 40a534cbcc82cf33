package io.piano.android.id;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Piano ID SDK's PianoIdOAuthProvider (a sign-in service: not brought in): a
 * social sign-in the Piano screen can offer, named and started by an intent.
 */
public interface PianoIdOAuthProvider {
    String getName();

    Intent buildIntent(Context context, Bundle extras);
}

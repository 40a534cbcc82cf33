package io.piano.android.id;

import android.app.Activity;
import android.content.Intent;

import io.piano.android.id.models.PianoIdAuthFailureResult;
import io.piano.android.id.models.PianoIdAuthResult;

/**
 * Stand-in for the Piano ID SDK's PianoIdAuthResultContract (a sign-in service: not brought in).
 * It never yields a token: a cancelled screen gives null, anything else a failure.
 */
public final class PianoIdAuthResultContract {
    public PianoIdAuthResult parseResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return null;
        }
        return new PianoIdAuthFailureResult(new PianoIdException("Piano ID sign-in is not available"));
    }
}

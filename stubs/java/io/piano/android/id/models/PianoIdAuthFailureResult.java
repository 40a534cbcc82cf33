package io.piano.android.id.models;

import io.piano.android.id.PianoIdException;

/** Stand-in for the Piano ID SDK's PianoIdAuthFailureResult (a sign-in service: not brought in). */
public final class PianoIdAuthFailureResult extends PianoIdAuthResult {
    private final PianoIdException exception;

    public PianoIdAuthFailureResult(PianoIdException exception) {
        this.exception = exception;
    }

    public PianoIdException getException() {
        return exception;
    }
}

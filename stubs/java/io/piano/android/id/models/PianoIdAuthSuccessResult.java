package io.piano.android.id.models;

/** Stand-in for the Piano ID SDK's PianoIdAuthSuccessResult (a sign-in service: not brought in). */
public final class PianoIdAuthSuccessResult extends PianoIdAuthResult {
    private final PianoIdToken token;

    public PianoIdAuthSuccessResult(PianoIdToken token) {
        this.token = token;
    }

    public PianoIdToken getToken() {
        return token;
    }
}

package io.piano.android.id.models;

/** Stand-in for the Piano ID SDK's PianoIdToken (a sign-in service: not brought in). */
public final class PianoIdToken {
    public final String accessToken;

    public PianoIdToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

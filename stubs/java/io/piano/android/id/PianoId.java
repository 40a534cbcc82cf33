package io.piano.android.id;

/**
 * Stand-in for the Piano ID SDK's PianoId (a sign-in service: not brought in). Only the client
 * the SDK's init() would set is kept; nothing here sets it, so the SDK reads as not initialized.
 */
public final class PianoId {
    public static PianoIdClient client;

    private PianoId() {
    }
}

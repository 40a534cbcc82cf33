package io.piano.android.id;

/** Stand-in for the Piano ID SDK's PianoIdClient (a sign-in service: not brought in). */
public final class PianoIdClient {
}

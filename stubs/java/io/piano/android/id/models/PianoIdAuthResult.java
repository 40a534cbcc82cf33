package io.piano.android.id.models;

/** Stand-in for the Piano ID SDK's PianoIdAuthResult (a sign-in service: not brought in). */
public abstract class PianoIdAuthResult {
}

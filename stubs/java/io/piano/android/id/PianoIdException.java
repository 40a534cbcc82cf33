package io.piano.android.id;

/** Stand-in for the Piano ID SDK's PianoIdException (a sign-in service: not brought in). */
public class PianoIdException extends Exception {
    public PianoIdException(String message) {
        super(message);
    }
}

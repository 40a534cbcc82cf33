package app.tasks;

/**
 * The wall clock that cache ages are measured against.
 */
public final class Clock {
    private Clock() {
    }

    /** Milliseconds since the epoch, comparable with File.lastModified. */
    public static long now() {
        return System.currentTimeMillis();
    }
}

package errorreporting;

/**
 * Records exceptions that the app caught and handled, so that they can be looked at later.
 */
public interface ExceptionLogger {
    void logException(Throwable throwable);

    /** Same as logException. */
    default void record(Throwable throwable) {
        logException(throwable);
    }

    /** Same as logException. */
    default void report(Throwable throwable) {
        logException(throwable);
    }
}

package errorreporting;

/**
 * Records exceptions that the app caught and handled, so that they can be looked at later.
 */
public interface ExceptionLogger {
    void logException(Throwable throwable);
}

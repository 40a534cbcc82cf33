package dqapi;

/** Why the request failed. */
public final class DqError extends DqResult {
    public final Exception exception;

    public DqError(Exception exception) {
        this.exception = exception;
    }
}

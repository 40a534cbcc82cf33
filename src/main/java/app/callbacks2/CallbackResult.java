package app.callbacks2;

/**
 * What a data callback hands its listener: the loaded data, or the error that stopped the load.
 */
public final class CallbackResult<T> {
    public final T data;
    public final Throwable error;

    public CallbackResult(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }
}

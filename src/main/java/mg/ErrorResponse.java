package mg;

/**
 * The answer of a request that failed: ResponseMapper.ERROR_RESPONSE turns the error into it, so
 * that the stream goes on with an answer the callers recognise as a failure instead of ending.
 */
public final class ErrorResponse {
    public ErrorResponse() {
    }
}

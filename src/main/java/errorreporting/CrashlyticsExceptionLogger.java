package errorreporting;

import android.util.Log;

/**
 * The exception logger the component binds. The crash reporting service it was named after is not
 * part of this build, so handled exceptions go to the device log with their stack trace.
 */
public final class CrashlyticsExceptionLogger implements ExceptionLogger {
    private static final String TAG = "ExceptionLogger";

    @Override
    public void logException(Throwable throwable) {
        Log.e(TAG, "Handled exception", throwable);
    }
}

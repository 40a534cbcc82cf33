package dispatch;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Error handler for background streams whose failure only needs to be logged.
 */
public final class BackgroundErrorLogger {

    public static final Consumer<Throwable> ERROR_HANDLER = error -> Log.e("Dispatch", "background task failed", error);

    private BackgroundErrorLogger() {
    }
}

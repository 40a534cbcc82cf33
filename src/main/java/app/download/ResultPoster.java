package app.download;

import androidx.lifecycle.MutableLiveData;

import app.common.Result;

/**
 * Wraps a value in Result.Success and posts it to a live data, so callers share one construction
 * of the success state.
 */
public final class ResultPoster {
    // Publishes a new result state to the given live data.
    public static void postResult(Object value, boolean flag, int code, MutableLiveData liveData) {
        liveData.setValue(new Result.Success<>((code & 1) != 0 ? null : value, (code & 2) == 0 && flag));
    }
}

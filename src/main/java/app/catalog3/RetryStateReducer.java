/*
 * Combines a Result with a retry flag into the state to keep, and is shared through the single
 * static instance. A Success, or a flag equal to TRUE, yields a fresh empty Success. Any other
 * Result with a false or null flag passes through unchanged.
 */
package app.catalog3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.common.Result;

import kotlin.jvm.functions.Function2;

public final class RetryStateReducer extends Lambda implements Function2 {
    public static final RetryStateReducer instance;

    public RetryStateReducer() {
        super(2);
    }

    static {
        RetryStateReducer reducer = new RetryStateReducer();
        instance = reducer;
    }

    @Override
    public Object invoke(Object value, Object retryValue) {
        Result state = (Result) value;
        Boolean retry = (Boolean) retryValue;
        if (!(state instanceof Result.Success) && !Intrinsics.areEqual(retry, Boolean.TRUE)) {
            Intrinsics.checkNotNull(state);
        } else {
            state = new Result.Success<>(null, false);
        }

        return state;
    }
}

/*
 * Stateless one-argument function, shared through INSTANCE, that maps a Result with
 * ScreenUtils.mapResult; a null argument is rejected by the not-null check before any mapping
 * happens.
 */
package app.livedata.merge;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.common.Result;
import app.resources.ScreenUtils;

import kotlin.jvm.functions.Function1;

public final class ItemMapper extends Lambda implements Function1 {

    public final static ItemMapper INSTANCE = new ItemMapper();

    @Override
    public Object invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "it");
        return ScreenUtils.mapResult(result);
    }

    public ItemMapper() {
        // The 1 given to Lambda is this function's argument count.
        super(1);
    }
}

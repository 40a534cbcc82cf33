package observing;

import app.common.Result;
import kotlin.jvm.functions.Function1;

/**
 * The filter used when an observer of a result stream gives none: every state but Idle reaches
 * the observer, so the empty state a subject starts with is not reported as an update.
 */
public final class DefaultResultFilter implements Function1<Result<?>, Boolean> {
    public static final DefaultResultFilter INSTANCE = new DefaultResultFilter();

    @Override
    public Boolean invoke(Result<?> result) {
        return !(result instanceof Result.Idle);
    }
}

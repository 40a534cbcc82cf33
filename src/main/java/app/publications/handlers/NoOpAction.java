/*
 * Shared no-argument function that does nothing and returns Unit, passed where a callback is
 * required but no work is needed.
 */
package app.publications.handlers;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction extends Lambda implements Function0 {
    /**
     * A single instance serves all callers since it holds no state.
     */
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}

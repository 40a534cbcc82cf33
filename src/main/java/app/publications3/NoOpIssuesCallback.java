/*
 * Ignores each result and returns Unit; loadIfNeeded and put use it when no caller listens.
 */
package app.publications3;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class NoOpIssuesCallback implements Function1 {
    public static final NoOpIssuesCallback INSTANCE = new NoOpIssuesCallback();

    @Override
    public Object invoke(Object result) {
        return Unit.INSTANCE;
    }
}

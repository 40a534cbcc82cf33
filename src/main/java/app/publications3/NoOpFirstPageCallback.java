/*
 * Ignores the result and returns Unit; observeIssues passes it to loadIssues when starting a
 * first-page load.
 */
package app.publications3;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class NoOpFirstPageCallback implements Function1 {
    public static final NoOpFirstPageCallback INSTANCE = new NoOpFirstPageCallback();

    @Override
    public Object invoke(Object result) {
        return Unit.INSTANCE;
    }
}

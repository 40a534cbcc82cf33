package app.publications3;

import functions.Function1;
import lang.Unit;

/**
 * Stateless callback for the first-page load started from observeIssues.
 */
public final class NoOpFirstPageCallback implements Function1 {
    public static final NoOpFirstPageCallback INSTANCE = new NoOpFirstPageCallback();

    @Override
    public Object invoke(Object result) {
        return Unit.INSTANCE;
    }
}

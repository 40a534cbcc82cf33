package app.util;

import io.reactivex.functions.Predicate;

/**
 * Filters on the combined billing busy flag (app.dispatch2.Combiners.PAIR): IDLE passes only when
 * no acknowledge or consume request is running, so the connection may be ended.
 */
public final class Predicates implements Predicate<Boolean> {
    public static final Predicates IDLE = new Predicates();

    private Predicates() {
    }

    @Override
    public boolean test(Boolean busy) {
        return !Boolean.TRUE.equals(busy);
    }
}

package app.functions;

import io.reactivex.functions.BiFunction;

/**
 * Combines the billing manager's two in-flight flags (acknowledging, consuming) into one: PAIR
 * gives TRUE while either request is still running. A flag not yet set counts as not running.
 */
public final class Combiners implements BiFunction<Boolean, Boolean, Boolean> {
    public static final Combiners PAIR = new Combiners();

    private Combiners() {
    }

    @Override
    public Boolean apply(Boolean acknowledging, Boolean consuming) {
        return Boolean.TRUE.equals(acknowledging) || Boolean.TRUE.equals(consuming);
    }
}

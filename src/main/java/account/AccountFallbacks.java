package account;

import io.reactivex.functions.Function;

import java.util.LinkedHashMap;

/**
 * Error fallbacks of the account screens' loads.
 */
public final class AccountFallbacks {
    /**
     * A failed load of the external sign-in systems gives no systems (an empty map keyed by
     * system name) rather than an error.
     */
    @SuppressWarnings("rawtypes")
    public static final Function emptyMapFallback = new Function<Throwable, Object>() {
        @Override
        public Object apply(Throwable error) {
            return new LinkedHashMap<>();
        }
    };

    private AccountFallbacks() {
    }
}

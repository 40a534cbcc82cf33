package events;

import app.common.Holder;

/**
 * Holder class for app-wide events.
 */

public class AppEvents {
    /**
     * This constant is null, not an empty instance.
     */
    public final static AppEvents EMPTY = null;

    /**
     * A mutable global, so code that replaces it leaves earlier readers holding the old events.
     */
    public static AppEvents instance = new AppEvents();

    public final km.a_2<Boolean> loading = new km.a_2<>();
    public final km.a_2<Boolean> connected = new km.a_2<>();
    public final km.a_2<Holder<Throwable>> errors = new km.a_2<>();
}

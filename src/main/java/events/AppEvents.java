package events;

import app.common.Holder;

import io.reactivex.subjects.BehaviorSubject;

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

    /** The events holder first set up, reached as the class's companion; never null. */
    public static final AppEvents tracker = instance;

    /** The current events holder (the instance field at the time of the call). */
    public static AppEvents getInstance() {
        return instance;
    }

    public final BehaviorSubject<Boolean> loading = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> connected = BehaviorSubject.create();
    public final BehaviorSubject<Holder<Throwable>> errors = BehaviorSubject.create();
}

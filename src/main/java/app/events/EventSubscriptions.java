package app.events;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The event subscriptions the application keeps for its whole life; the main component adds its
 * session and settings handlers here when it is built.
 */
public final class EventSubscriptions {
    public static final CompositeDisposable disposables = new CompositeDisposable();

    private EventSubscriptions() {
    }
}

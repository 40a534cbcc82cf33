package bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide event bus: anything posted reaches every current listener of its class.
 * The stream is also reachable as subject, relay, publisher, events and dispatcher.
 */
public final class EventBus {
    public static final EventBus instance = new EventBus();
    public static final EventBus INSTANCE = instance;
    public static final EventBus DEFAULT = instance;
    public static final EventBus Companion = instance;
    public static final EventBus bus = instance;

    public final EventBus subject = this;
    public final EventBus relay = this;
    public final EventBus publisher = this;
    public final EventBus events = this;
    public final EventBus dispatcher = this;

    private final Subject<Object> stream = PublishSubject.create().toSerialized();

    public void post(Object event) {
        if (event != null) {
            stream.onNext(event);
        }
    }

    public void publish(Object event) {
        post(event);
    }

    public void onNext(Object event) {
        post(event);
    }

    /** Events of the given class (and its subclasses) posted from now on. */
    public <T> Observable<T> listen(Class<T> type) {
        return stream.ofType(type);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return listen(type);
    }

    public <T> Observable<T> ofType(Class<T> type) {
        return listen(type);
    }

    public <T> Observable<T> of(Class<T> type) {
        return listen(type);
    }

    public <T> Observable<T> forEvent(Class<T> type) {
        return listen(type);
    }

    public <T> Observable<T> forClass(Class<T> type) {
        return listen(type);
    }
}

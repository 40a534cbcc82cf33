package radio;

import io.reactivex.internal.operators.observable.ObservableSubscribeOn;

import app.dispatch.ActionDispatcher;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Shared stateless factory that wraps an observable in ObservableSubscribeOn on the default dispatcher.
 */
public final class DefaultFactory implements ObservableTransformer {
    public static final DefaultFactory INSTANCE = new DefaultFactory();

    @Override
    public final ObservableSource apply(Observable observable) {
        ActionDispatcher scheduler = ActionDispatcher.DEFAULT_SCHEDULER;
        return new ObservableSubscribeOn<>(observable, scheduler);
    }
}

package radio;

import io.reactivex.internal.operators.observable.ObservableSubscribeOn;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Shared stateless factory that wraps an observable in ObservableSubscribeOn on the default dispatcher.
 */
public final class DefaultFactory implements ObservableTransformer, SingleTransformer {
    public static final DefaultFactory INSTANCE = new DefaultFactory();

    @Override
    public final ObservableSource apply(Observable observable) {
        Scheduler scheduler = Schedulers.computation();
        return new ObservableSubscribeOn<>(observable, scheduler);
    }

    /** The same for a Single: it subscribes on the default (computation) scheduler. */
    @Override
    public final SingleSource apply(Single single) {
        return single.subscribeOn(Schedulers.computation());
    }
}

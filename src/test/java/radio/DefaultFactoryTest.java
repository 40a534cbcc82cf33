package radio;

import static org.junit.Assert.assertTrue;

import io.reactivex.Observable;
import io.reactivex.Single;

import org.junit.Test;

public class DefaultFactoryTest {

    @Test
    public void singlesAndObservablesSubscribeOnTheComputationScheduler() {
        String single = Single.fromCallable(() -> Thread.currentThread().getName())
                .compose(DefaultFactory.INSTANCE).blockingGet().toString();
        String observable = Observable.fromCallable(() -> Thread.currentThread().getName())
                .compose(DefaultFactory.INSTANCE).blockingFirst().toString();
        assertTrue(single, single.startsWith("RxComputationThreadPool"));
        assertTrue(observable, observable.startsWith("RxComputationThreadPool"));
    }
}

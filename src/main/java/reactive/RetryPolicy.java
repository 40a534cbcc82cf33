package reactive;

import org.reactivestreams.Publisher;

import app.content.ResultMapper;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * For retryWhen: each failure waits delayMillis and subscribes again, until maxRetries failures
 * (counting from the first) or an error that is not a retryOn. The first minRetries failures are
 * always retried. One policy counts the failures of one subscription; build a new one per call.
 */
public final class RetryPolicy implements Function<Flowable<Throwable>, Publisher<?>> {
    public final int maxRetries;
    public final int minRetries;
    public final long delayMillis;
    public final Class<? extends Throwable> retryOn;
    public int retries;

    public RetryPolicy(int maxRetries, long delayMillis) {
        this(maxRetries, 0, delayMillis, Throwable.class);
    }

    public RetryPolicy(int maxRetries, int minRetries, long delayMillis, Class<? extends Throwable> retryOn) {
        this.maxRetries = maxRetries;
        this.minRetries = minRetries;
        this.delayMillis = delayMillis;
        this.retryOn = retryOn;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        return errors.flatMap(new ResultMapper(this));
    }
}

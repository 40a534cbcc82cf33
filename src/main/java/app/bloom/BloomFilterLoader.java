/*
 * Loads a Bloom filter in the background when an instance is constructed; bloomFilter stays null
 * until a parsed filter arrives.
 */
package app.bloom;

import bloomfilter.BloomFilter;

import dispatch.BackgroundErrorLogger;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class BloomFilterLoader {

    public BloomFilter bloomFilter;

    public BloomFilterLoader() {
        BloomFilterSubscriber subscriber = new BloomFilterSubscriber(this, 0);
        // The source runs on the io scheduler and fetches and parses the filter. The second
        // subscriber stores each emitted filter, and errors go to the background logger.
        Observable.create(subscriber).subscribeOn(Schedulers.io()).subscribe(new BloomFilterSubscriber(this, 1), BackgroundErrorLogger.ERROR_HANDLER, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

}

/*
 * Plays both ends of the Bloom filter load. As the observable source it sends the get-bloom-filter
 * request without auth and attaches a parser to the bf element. As the consumer it stores each
 * emitted filter on the loader. The int constructor argument is not kept, so an instance's role
 * depends only on where it is passed.
 */
package app.bloom;

import app.di.AppComponent4;

import bloomfilter.BloomFilter;

import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import java.util.Objects;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.functions.Consumer;

public final class BloomFilterSubscriber implements ObservableOnSubscribe, Consumer {

    public final BloomFilterLoader holder;

    @Override
    public void accept(Object o) {
        holder.bloomFilter = (BloomFilter) o;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        BloomFilterLoader loader = holder;
        Objects.requireNonNull(loader);
        HttpRequestHelper request = new HttpRequestHelper("get-bloom-filter", false, false);
        request.includeAuth = false;
        request.responseElement.getChild("bf").setEndTextElementListener(new BloomFilterParser(loader, emitter));
        request.execute(AppComponent4.getInstance().getHistoryManager().getCurrentService());
        // Completion is signalled once execute returns; a filter emitted by the parser after that
        // point would be dropped.
        emitter.onComplete();
    }

    public BloomFilterSubscriber(BloomFilterLoader holder, int id) {
        this.holder = holder;
    }
}

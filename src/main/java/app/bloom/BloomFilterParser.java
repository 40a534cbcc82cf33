/*
 * Receives the text of the response's bf element, decodes it with BloomFilterCodec, parses it into
 * a BloomFilter and emits that filter to the loader's observable.
 */
package app.bloom;

import android.sax.EndTextElementListener;

import bloomfilter.BloomFilter;
import bloomfilter.BloomFilterCodec;

import java.io.InvalidObjectException;

import io.reactivex.ObservableEmitter;

public class BloomFilterParser implements EndTextElementListener {

    public final ObservableEmitter emitter;

    public BloomFilterParser(BloomFilterLoader loader, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void end(String body) {
        try {
            ObservableEmitter emitter = this.emitter;
            BloomFilter filter = BloomFilter.parse(BloomFilterCodec.decode(body));
            emitter.onNext(filter);
        } catch (InvalidObjectException e) {
            e.printStackTrace();
        }
    }
}

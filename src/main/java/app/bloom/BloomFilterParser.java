package app.bloom;

import android.sax.EndTextElementListener;

import bloomfilter.BloomFilter;
import bloomfilter.BloomFilterCodec;

import java.io.InvalidObjectException;

import nl.q_2;

/**
 * Turns the text of the response element into a BloomFilter and emits it.
 */
public class BloomFilterParser implements EndTextElementListener {

    public final q_2 emitter;

    public BloomFilterParser(BloomFilterLoader loader, q_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public void end(String body) {
        try {
            q_2 emitter = this.emitter;
            BloomFilter filter = BloomFilter.parse(BloomFilterCodec.decode(body));
            ((zl.c_2.a_2) emitter).b(filter);
        } catch (InvalidObjectException e) {
            // A body that fails to decode is only logged, so no filter is emitted and the stream
            // still completes.
            e.printStackTrace();
        }
    }
}

package app.bloom;

import bloomfilter.BloomFilter;

import dispatch.Dispatch2;

public class BloomFilterLoader {

    public BloomFilter bloomFilter;

    public BloomFilterLoader() {
        // Starts the fetch on construction; bloomFilter stays null until the result arrives.
        BloomFilterSubscriber subscriber = new BloomFilterSubscriber(this, 0);
        new zl.c_2<>(subscriber).q(jm.a_2.c).o(new BloomFilterSubscriber(this, 1), Dispatch2.ERROR_HANDLER, sl.a_2.c, sl.a_2.d);
    }

}

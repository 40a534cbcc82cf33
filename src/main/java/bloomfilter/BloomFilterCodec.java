package bloomfilter;

import android.util.Base64;

import java.io.InvalidObjectException;

/**
 * The bloom filter travels as Base64 text in the response's bf element.
 */
public final class BloomFilterCodec {

    private BloomFilterCodec() {
    }

    public static byte[] decode(String body) throws InvalidObjectException {
        if (body == null) {
            throw new InvalidObjectException("empty bloom filter");
        }
        try {
            return Base64.decode(body.trim(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new InvalidObjectException("bloom filter is not Base64: " + e.getMessage());
        }
    }
}

package bloomfilter;

import java.io.InvalidObjectException;
import java.nio.ByteBuffer;

/**
 * A bloom filter as the server sends it: the number of hashes, the number of bits, then the bit
 * array (bit n is bit n % 8 of byte n / 8). Members of the set pass every hashed bit; others may
 * pass too (false positives), never the other way round.
 */
public final class BloomFilter {

    public final int hashCount;
    public final long bitCount;
    public final byte[] bits;

    public BloomFilter(int hashCount, long bitCount, byte[] bits) {
        this.hashCount = hashCount;
        this.bitCount = bitCount;
        this.bits = bits;
    }

    /**
     * Reads a filter from its bytes: a big-endian int hash count, a big-endian int bit count, then
     * the bit array, which must hold at least bitCount bits.
     */
    public static BloomFilter parse(byte[] data) throws InvalidObjectException {
        if (data == null || data.length < 8) {
            throw new InvalidObjectException("bloom filter header missing");
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int hashCount = buffer.getInt();
        long bitCount = toUnsignedLong(buffer.getInt());
        if (hashCount <= 0 || bitCount == 0) {
            throw new InvalidObjectException("bloom filter without hashes or bits");
        }
        byte[] bits = new byte[data.length - 8];
        buffer.get(bits);
        if (bits.length < (bitCount + 7) / 8) {
            throw new InvalidObjectException("bloom filter holds " + bits.length * 8L + " bits, not " + bitCount);
        }
        return new BloomFilter(hashCount, bitCount, bits);
    }

    public static long toUnsignedLong(int value) {
        return value & 0xffffffffL;
    }
}

package app.crypto;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an entry of a keyed page archive: each byte is XORed with the key byte at its position
 * (the key repeats).
 */
public class KeyedInputStream extends BufferedInputStream {

    private final byte[] key;
    private long position;

    public KeyedInputStream(InputStream in, int size, byte[] key) {
        super(in, size);
        if (key == null || key.length == 0) {
            throw new IllegalArgumentException("key is empty");
        }
        this.key = key;
    }

    @Override
    public synchronized int read() throws IOException {
        int b = super.read();
        if (b < 0) {
            return b;
        }
        return (b ^ key[(int) (position++ % key.length)]) & 0xff;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        for (int i = 0; i < n; i++) {
            buffer[offset + i] ^= key[(int) (position++ % key.length)];
        }
        return n;
    }

    @Override
    public synchronized long skip(long n) throws IOException {
        long skipped = super.skip(n);
        position += skipped;
        return skipped;
    }

    @Override
    public boolean markSupported() {
        return false;
    }
}

/*
 * Serves three unrelated uses, picked by the constructor and kept in mode, all sharing state, i
 * and j. The byte-key constructor runs the RC4 key schedule; nextByte and xorStream then produce
 * and apply the key stream, with i and j as stream indices. The no-argument constructor makes a
 * 16-slot object ring buffer that grow doubles. The width and height constructor makes a byte grid
 * used by get, set and toString. Calling a method meant for another mode fails its cast of state.
 */
package crypto;

import kotlin.collections.ArraysKt;

public class Rc4Cipher {
    // 0: byte matrix (i = width, j = height), 1: RC4 key stream, 2: growable object buffer
    public final int mode;
    public Object state;
    public int i = 0;
    public int j = 0;

    public Rc4Cipher() {
        this.mode = 2;
        this.state = new Object[16];
    }

    public Rc4Cipher(byte[] key) {
        this.mode = 1;
        this.state = new byte[256];
        for (int i = 0; i < 256; i++) {
            ((byte[]) this.state)[i] = (byte) i;
        }
        // i2 walks the key and wraps to 0 at its end, so keys shorter than 256 bytes repeat; an
        // empty key throws on key[0].
        int i2 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 < 256; i4++) {
            Object obj = this.state;
            // Signed bytes are summed and then masked, which matches unsigned addition mod 256.
            // For example, byte -1 (255) + 3 + 0 → 258 & 255 = 2.
            i3 = ((key[i2] + ((byte[]) obj)[i4] + i3) & 255) >>> 0;
            byte b = ((byte[]) obj)[i3];
            ((byte[]) obj)[i3] = (byte) (((byte[]) obj)[i4] & 255);
            ((byte[]) obj)[i4] = (byte) (b & 255);
            i2++;
            if (i2 >= key.length) {
                i2 = 0;
            }
        }
    }

    /**
     * Performs one RC4 step: advance i, add S[i] to j, swap S[i] and S[j], and return
     * S[(S[i]+S[j]) mod 256]. b and b2 are read before the swap, and their sum gives the same
     * index after it.
     */
    public int nextByte() {
        int i = (this.i + 1) & 255;
        Object obj = this.state;
        byte b = ((byte[]) obj)[i];
        int i2 = (this.j + b) & 255;
        byte b2 = ((byte[]) obj)[i2];
        this.i = i;
        this.j = i2;
        ((byte[]) obj)[i2] = (byte) (b & 255);
        ((byte[]) obj)[i] = (byte) (b2 & 255);
        return ((byte[]) obj)[(b + b2) & 255];
    }

    public void xorStream(byte[] input, int i, byte[] output, int i2, int i3) {
        // nextByte itself is not synchronized; the lock here gives each concurrent call a
        // contiguous run of the stream.
        synchronized (this) {
            // XORs i3 bytes of input starting at i into output starting at i2.
            for (int i4 = i; i4 < i + i3; i4++) {
                output[i2] = (byte) ((input[i4] ^ nextByte()) & 255);
                i2++;
            }
        }
    }

    /**
     * Doubles the ring buffer and unrolls it, placing elements from head i to the end first, then
     * those before i. For example, with 16 slots and head 5, old slots 5–15 move to 0–10 and old
     * 0–4 to 11–15; then i becomes 0 and j becomes 16, the old length.
     */
    public void grow() {
        Object obj = this.state;
        int length = ((Object[]) obj).length;
        int length2 = ((Object[]) obj).length << 1;
        Object[] grown = new Object[length2];
        ArraysKt.copyInto((Object[]) obj, grown, 0, this.i, ((Object[]) obj).length);
        Object obj2 = this.state;
        ArraysKt.copyInto((Object[]) obj2, grown, ((Object[]) obj2).length - this.i, 0, this.i);
        this.state = grown;
        this.i = 0;
        this.j = length;
    }

    public Rc4Cipher(int width, int height) {
        this.mode = 0;
        // Cells are indexed state[y][x], rows by y and columns by x, and all start at 0.
        this.state = new byte[height][width];
        this.i = width;
        this.j = height;
    }

    public byte get(int x, int y) {
        return ((byte[][]) this.state)[y][x];
    }

    public void set(int x, int y, int value) {
        ((byte[][]) this.state)[y][x] = (byte) value;
    }

    public void setBoolean(int x, int y, boolean value) {
        ((byte[][]) this.state)[y][x] = (byte) (value ? 1 : 0);
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0: {
                // Each cell prints as two characters: " 0", " 1", or two spaces for any other
                // value, with one line per row. For example, a 2×1 grid holding 1 and 5 prints " 1
                // " followed by a newline.
                StringBuilder builder = new StringBuilder(this.i * 2 * this.j + 2);
                for (int y = 0; y < this.j; y++) {
                    byte[] row = ((byte[][]) this.state)[y];
                    for (int x = 0; x < this.i; x++) {
                        byte cell = row[x];
                        if (cell != 0) {
                            if (cell != 1) {
                                builder.append("  ");
                            } else {
                                builder.append(" 1");
                            }
                        } else {
                            builder.append(" 0");
                        }
                    }
                    builder.append('\n');
                }
                return builder.toString();
            }
            default:
                // The other modes fall back to Object.toString.
                return super.toString();
        }
    }
}

/*
 * Checks that the bytes from offset up to the end index len form well-formed UTF-8, rejecting
 * overlong forms, surrogates and code points above U+10FFFF. An ASCII prefix is skipped first.
 * After that, each lead byte chooses a two-, three- or four-byte check on signed values, where a
 * valid continuation byte is at most -65 (0xBF). Sequences cut off by len are settled by
 * Utf8Support.tailState.
 */
package app.measurement;

public class Utf8Validator {
    public Utf8Validator(int i) {
    }

    public boolean isValidUtf8(byte[] array, int offset, int len) {
        while (offset < len && array[offset] >= 0) {
            ++offset;
        }

        while (offset < len) {
            int b0 = array[offset++];
            if (b0 >= 0) {
                continue;
            }

            if (b0 < -32) {
                if (offset >= len) {
                    // b0 is negative here, so a truncated two-byte sequence yields false.
                    return b0 == 0 ? true : false;
                }

                // Leads 0xC0 and 0xC1 would only encode overlong forms.
                if (b0 < -62) {
                    return false;
                }

                if (array[offset++] > -65) {
                    return false;
                }
            }
            else if (b0 < -16) {
                if (offset >= len - 1) {
                    b0 = Utf8Support.tailState(array, offset, len);
                    return b0 == 0 ? true : false;
                }

                byte b1 = array[offset++];
                // After lead 0xE0 (-32) the second byte must be at least 0xA0 to avoid overlong
                // forms, and after 0xED (-19) it must be below 0xA0 to exclude surrogates.
                if (b1 > -65 || b0 == -32 && b1 < -96 || b0 == -19 && b1 >= -96) {
                    return false;
                }

                if (array[offset++] > -65) {
                    return false;
                }
            }
            else {
                if (offset >= len - 2) {
                    b0 = Utf8Support.tailState(array, offset, len);
                    return b0 == 0 ? true : false;
                }

                byte b1 = array[offset++];
                // rejects overlong and out-of-range four-byte sequences
                if (b1 > -65 || (b1 + 112 + (b0 << 28)) >> 30 != 0) {
                    return false;
                }

                byte b2 = array[offset++];
                if (b2 > -65) {
                    return false;
                }

                if (array[offset++] > -65) {
                    return false;
                }
            }
        }

        return true;
    }
}

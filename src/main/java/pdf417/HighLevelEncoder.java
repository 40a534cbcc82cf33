/*
 * Turns message data into base-900 codeword values, appended as chars to a StringBuilder, with
 * separate routines for raw bytes, digit strings and text. Static tables map characters back to
 * their index in the two raw tables that the text routine uses. encodeText walks through four
 * sub-modes, emits switch values where the character needs it, and returns the sub-mode it ends
 * in. encodeBinary uses the mode it is given to pick its leading codeword.
 */
package pdf417;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class HighLevelEncoder {

    public static final Charset DEFAULT_ENCODING;

    // Reverse lookup: character -> index in MIXED_RAW, or -1
    public static final byte[] MIXED = new byte[128];

    // Reverse lookup: character -> index in PUNCTUATION_RAW, or -1
    public static final byte[] PUNCTUATION = new byte[128];

    public static final byte[] MIXED_RAW = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 38, 13, 9, 44, 58, 35, 45, 46, 36, 47, 43, 37, 42, 61, 94, 0, 32, 0, 0, 0};

    public static final byte[] PUNCTUATION_RAW = {59, 60, 62, 64, 91, 92, 93, 95, 96, 126, 33, 13, 9, 44, 58, 10, 45, 46, 36, 47, 34, 124, 42, 40, 41, 63, 123, 125, 39, 0};

    static {
        // Unmapped characters stay -1, and zero entries in the raw tables are skipped so padding
        // maps no character. Lookups index by char, so a character of 128 or above throws
        // ArrayIndexOutOfBoundsException.
        Arrays.fill(MIXED, (byte) -1);
        for (int index = 0; index < MIXED_RAW.length; index++) {
            byte ch = MIXED_RAW[index];
            if (ch > 0) {
                MIXED[ch] = (byte) index;
            }
        }
        Arrays.fill(PUNCTUATION, (byte) -1);
        for (int index = 0; index < PUNCTUATION_RAW.length; index++) {
            byte ch = PUNCTUATION_RAW[index];
            if (ch > 0) {
                PUNCTUATION[ch] = (byte) index;
            }
        }
        DEFAULT_ENCODING = StandardCharsets.ISO_8859_1;
    }

    public static void encodeBinary(byte[] bytes, int startPos, int count, int startMode, StringBuilder sb) {
        int idx = startPos;
        // The leading codeword is 913 for a single byte when startMode is 0, 924 when the count is
        // a multiple of 6, and 901 otherwise. For example, 12 bytes get 924 and 8 bytes get 901.
        if (count == 1 && startMode == 0) {
            sb.append((char) 913);
        } else if (count % 6 == 0) {
            sb.append((char) 924);
        } else {
            sb.append((char) 901);
        }
        if (count >= 6) {
            // Every full group of 6 bytes becomes 5 base-900 codewords
            char[] chars = new char[5];
            while ((startPos + count) - idx >= 6) {
                long value = 0;
                for (int i = 0; i < 6; i++) {
                    // Six bytes build a 48-bit unsigned value. Since 900^5 exceeds 2^48, five
                    // base-900 digits always hold it, and they are written most significant first.
                    value = (value << 8) + (bytes[idx + i] & 255);
                }
                idx += 6;
                for (int i = 0; i < 5; i++) {
                    chars[i] = (char) (value % 900);
                    value /= 900;
                }
                for (int i = 4; i >= 0; i--) {
                    sb.append(chars[i]);
                }
            }
        }
        // The fewer than six leftover bytes are written one codeword each, as their unsigned
        // value. With 8 bytes that is one group of five codewords followed by two single ones.
        while (idx < startPos + count) {
            sb.append((char) (bytes[idx] & 255));
            idx++;
        }
    }

    public static void encodeNumeric(String msg, int startPos, int count, StringBuilder sb) {
        int len;
        StringBuilder tmp = new StringBuilder((count / 3) + 1);
        BigInteger num900 = BigInteger.valueOf(900L);
        BigInteger num0 = BigInteger.valueOf(0L);
        // Digits are taken in groups of up to 44, prefixed with "1" and written in base 900
        for (int idx = 0; idx < count; idx += len) {
            tmp.setLength(0);
            len = Math.min(44, count - idx);
            // The leading 1 keeps leading zeros: "007" becomes 1007, which is 1 * 900 + 107 and is
            // emitted as 1 then 107. A 100-digit run is split into groups of 44, 44 and 12.
            BigInteger bigInteger = new BigInteger("1" + msg.substring(idx + startPos, len + idx + startPos));
            do {
                tmp.append((char) bigInteger.mod(num900).intValue());
                bigInteger = bigInteger.divide(num900);
            } while (!bigInteger.equals(num0));
            // Digits are produced least significant first, so they are appended in reverse.
            for (int length = tmp.length() - 1; length >= 0; length--) {
                sb.append(tmp.charAt(length));
            }
        }
    }

    // Sub-modes: 0 upper case, 1 lower case, 2 MIXED table, 3 PUNCTUATION table
    public static int encodeText(CharSequence msg, int startPos, int count, StringBuilder sb, int submode) {
        StringBuilder tmp = new StringBuilder(count);
        int idx = 0;
        while (true) {
            // idx advances only at the bottom of the loop, so every continue after a sub-mode
            // change re-encodes the same character in the new sub-mode.
            int pos = startPos + idx;
            int ch = msg.charAt(pos);
            if (submode != 0) {
                if (submode != 1) {
                    if (submode != 2) {
                        // In the punctuation sub-mode, a character missing from the table emits 29
                        // and drops back to upper case before being retried.
                        if (PUNCTUATION[ch] == -1) {
                            tmp.append((char) 29);
                            submode = 0;
                            continue;
                        }
                        tmp.append((char) PUNCTUATION[ch]);
                    } else if (isMixed((char) ch)) {
                        tmp.append((char) MIXED[ch]);
                    } else {
                        // From the mixed sub-mode a letter switches to upper or lower case. Any
                        // other character either switches to punctuation with 25, when the check
                        // on the next character passes, or is written once as 29 plus its
                        // punctuation index while the sub-mode stays mixed.
                        if (isAlphaUpper((char) ch)) {
                            tmp.append((char) 28);
                            submode = 0;
                            continue;
                        }
                        if (isAlphaLower((char) ch)) {
                            tmp.append((char) 27);
                            submode = 1;
                            continue;
                        }
                        if (++pos < count) {
                            char next = msg.charAt(pos);
                            if (PUNCTUATION[next] != -1) {
                                submode = 3;
                                tmp.append((char) 25);
                                continue;
                            }
                        }
                        tmp.append((char) 29);
                        tmp.append((char) PUNCTUATION[ch]);
                    }
                } else if (isAlphaLower((char) ch)) {
                    // Space counts as both upper and lower case and is written as 26 in either
                    // sub-mode.
                    if (ch == 32) {
                        tmp.append((char) 26);
                    } else {
                        ch -= 97;
                        tmp.append((char) ch);
                    }
                } else if (isAlphaUpper((char) ch)) {
                    // An upper-case letter in the lower-case sub-mode is written as 27 plus its
                    // offset from 'A' without leaving the sub-mode. For example, 'C' gives 27 then
                    // 2.
                    tmp.append((char) 27);
                    ch -= 65;
                    tmp.append((char) ch);
                } else {
                    if (isMixed((char) ch)) {
                        tmp.append((char) 28);
                        submode = 2;
                        continue;
                    }
                    // A character outside the letter and mixed tables is written as 29 followed by
                    // its punctuation index, and the sub-mode stays as it is.
                    tmp.append((char) 29);
                    tmp.append((char) PUNCTUATION[ch]);
                }
            } else if (isAlphaUpper((char) ch)) {
                if (ch == 32) {
                    tmp.append((char) 26);
                } else {
                    // Upper-case letters map to 0..25 by their offset from 'A', so 'A' is 0 and
                    // 'Z' is 25.
                    ch -= 65;
                    tmp.append((char) ch);
                }
            } else {
                if (isAlphaLower((char) ch)) {
                    tmp.append((char) 27);
                    submode = 1;
                    continue;
                }
                if (isMixed((char) ch)) {
                    tmp.append((char) 28);
                    submode = 2;
                    continue;
                }
                tmp.append((char) 29);
                tmp.append((char) PUNCTUATION[ch]);
            }
            if (++idx >= count) {
                // Values are packed in pairs: first * 30 + second
                int length = tmp.length();
                char h = 0;
                for (int i = 0; i < length; i++) {
                    if (i % 2 != 0) {
                        h = (char) (tmp.charAt(i) + h * 30);
                        sb.append(h);
                    } else {
                        h = tmp.charAt(i);
                    }
                }
                // An odd count is padded with 29 as the last second value. For example, values 1,
                // 2, 3 give 1 * 30 + 2 = 32, then 3 * 30 + 29 = 119.
                if (length % 2 != 0) {
                    sb.append((char) ((h * 30) + 29));
                }
                return submode;
            }
        }
    }

    public static boolean isMixed(char ch) {
        return MIXED[ch] != -1;
    }

    /**
     * Space passes both letter tests, so it never forces a case change.
     */
    public static boolean isAlphaLower(char ch) {
        return ch == ' ' || (ch >= 'a' && ch <= 'z');
    }

    public static boolean isAlphaUpper(char ch) {
        return ch == ' ' || (ch >= 'A' && ch <= 'Z');
    }

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }
}

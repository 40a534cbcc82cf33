package app.qrcode;

/**
 * The four error correction levels and their 2-bit encodings.
 */
public enum ErrorCorrectionLevel {

  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  /**
   * Indexed by the 2-bit value, so FOR_BITS[b].getBits() == b for every b in 0..3.
   */
  private static final ErrorCorrectionLevel[] FOR_BITS = new ErrorCorrectionLevel[]{M, L, H, Q};

  private final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

  /**
   * @param bits a 2-bit value 0:3
   * @return the {@link ErrorCorrectionLevel} encoded by {@code bits}
   * @throws IllegalArgumentException if {@code bits} is out of range
   */
  public static ErrorCorrectionLevel forBits(int bits) {
    // Only 0 through 3 are accepted; any other value throws.
    if (bits < 0 || bits >= FOR_BITS.length) {
      throw new IllegalArgumentException();
    }
    return FOR_BITS[bits];
  }

  public int getBits() {
    return bits;
  }
}

/*
 * Declares START_VALUE, which computeStartValue sets to 0, and a holder whose current field starts
 * null.
 */
package app.di;

public interface BootstrapFlags {
  int START_VALUE = computeStartValue();

  static int computeStartValue() {
    return 0;
  }

  final class BootstrapHolder {
    public static BootstrapFlags current;

    public static final BootstrapHolder INSTANCE = new BootstrapHolder();
  }
}

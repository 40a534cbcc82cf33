/*
 * Exposes the current component's AppConfig through a static holder.
 */
package app.di;

public interface DefaultFlags {
  int START_VALUE = computeStartValue();

  static int computeStartValue() {
    return 0;
  }

  /** The app's settings, from the current component. */
  static app.settings2.AppConfig getInstance() {
    // Throws NullPointerException if current is still null, or ClassCastException if it is not a
    // CatalogComponent.
    return ((CatalogComponent) DefaultHolder.current).resourceHelperProvider.get();
  }

  final class DefaultHolder {
    public static DefaultFlags current;

    public static final DefaultHolder INSTANCE = new DefaultHolder();
  }
}

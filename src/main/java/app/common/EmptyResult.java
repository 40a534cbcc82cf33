/*
 * A result variant with no data, shared as the single INSTANCE.
 */
package app.common;

public final class EmptyResult extends SealedBase {
  public static final EmptyResult INSTANCE;

  public EmptyResult() {
    super();
  }

  static {
    INSTANCE = new EmptyResult();
  }
}

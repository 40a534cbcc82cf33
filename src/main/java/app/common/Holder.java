/*
 * A mutable box, so code that shares it can read and replace one value.
 */
package app.common;

public final class Holder<T> {
  public T value;

  public Holder() {
  }

  public Holder(T value) {
    this.value = value;
  }
}

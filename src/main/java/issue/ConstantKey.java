/*
 * A ReaderSource that accepts an integer id but keeps no state.
 */
package issue;

public final class ConstantKey implements ReaderSource {
    public ConstantKey(int id) {  }
}

/*
 * A mutable holder for one string, null until a caller assigns it.
 */
package dralalia;

public class TextHolder {
    public String value;

    public TextHolder() {
    }
}

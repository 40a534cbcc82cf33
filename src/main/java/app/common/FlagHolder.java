/*
 * A mutable boolean, false at start, that can be shared and changed by reference.
 */
package app.common;

public class FlagHolder {
    public boolean flag = false;
}

/*
 * Mutable integer HashSet created holding one given value; more may be added.
 */
package app.share;

import java.util.HashSet;

public class SingleIntSet extends HashSet<Integer> {
    public SingleIntSet(int value) {
        add(value);
    }
}

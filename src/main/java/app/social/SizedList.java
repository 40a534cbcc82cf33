package app.social;

import java.util.ArrayList;

/**
 * ArrayList that records a requested capacity; the size argument is only the initial backing
 * capacity, not an element count.
 */
public class SizedList<T> extends ArrayList<T> {
    public int capacity;

    public SizedList(int size, int capacity) {
        super(size);
        this.capacity = capacity;
    }
}

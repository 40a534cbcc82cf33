package app.social;

import java.util.ArrayList;

/**
 * ArrayList of one loaded page of a longer list that records the whole list's total count; the
 * size argument is only the initial backing capacity.
 */
public class SizedList<T> extends ArrayList<T> {
    public int count;

    public SizedList(int size, int count) {
        super(size);
        this.count = count;
    }
}

/*
 * Mutable integer set created holding one page number, used as a bookmark selection.
 */
package app.share;

import java.util.HashSet;

public class PageSet extends HashSet<Integer> {
    public PageSet(int page) {
        add(page);
    }
}

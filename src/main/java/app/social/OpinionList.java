/*
 * A SizedList of Opinion items whose count comes from the req argument.
 */
package app.social;

import opinion.Opinion;

public class OpinionList extends SizedList<Opinion> {

    public OpinionList(int initialSize, int req, int startPage) {
        super(initialSize, req);
    }
}

/*
 * Holds one process-wide AtomicBoolean flag, starting false, which callers can set and test
 * atomically.
 */
package app.gallery;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InitState {

    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}

/*
 * A Provider whose get builds a new WallClock on every call; InstanceHolder keeps one shared
 * factory instance.
 */
package time;

import javax.inject.Provider;

public final class WallClockFactory implements Provider {
    @Override
    public Object get() {
        return new WallClock();
    }

    public static final class InstanceHolder {
        public static final WallClockFactory INSTANCE = new WallClockFactory();
    }
}

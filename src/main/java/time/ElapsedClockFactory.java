/*
 * A Provider whose get builds a new ElapsedRealtimeClock on every call; InstanceHolder keeps one
 * shared factory.
 */
package time;

import javax.inject.Provider;

public final class ElapsedClockFactory implements Provider {
    @Override
    public Object get() {
        return new ElapsedRealtimeClock();
    }

    public static final class InstanceHolder {
        public static final ElapsedClockFactory INSTANCE = new ElapsedClockFactory();
    }
}

package time;

public final class ElapsedClockFactory implements mm.a_2 {
    @Override
    public Object get() {
        // Each call builds a fresh ElapsedRealtimeClock; callers never share an instance.
        return new ElapsedRealtimeClock();
    }

    public static final class InstanceHolder {
        public static final ElapsedClockFactory INSTANCE = new ElapsedClockFactory();
    }
}

package time;

/**
 * A source of the current time in milliseconds; WallClock reads the wall clock and
 * ElapsedRealtimeClock the time since boot.
 */
public interface Clock {
    long getTime();
}

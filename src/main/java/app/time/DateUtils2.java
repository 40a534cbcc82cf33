package app.time;

import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic for the banner schedules in AppSettings.
 */
public final class DateUtils2 {
    private DateUtils2() {
    }

    /**
     * The time in milliseconds the given number of days from now.
     */
    public static long nextDate(int days) {
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
    }
}

package time;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements Clock {
    @Override
    public long getTime() {
        // Milliseconds since boot, including deep sleep; unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }
}

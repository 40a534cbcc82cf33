/*
 * A Clock returning milliseconds since boot, including deep sleep and unaffected by wall-clock
 * changes.
 */
package time;

import android.os.SystemClock;

import com.google.android.datatransport.runtime.time.Clock;

public class ElapsedRealtimeClock implements Clock {
    @Override
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}

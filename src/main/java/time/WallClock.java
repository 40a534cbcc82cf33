/*
 * A Clock returning current wall time in milliseconds since the Unix epoch.
 */
package time;

import com.google.android.datatransport.runtime.time.Clock;

public class WallClock implements Clock {
    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}

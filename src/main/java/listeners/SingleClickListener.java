package listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that lets one click through and drops further clicks that come within a short
 * interval, so a double tap does not open the same thing twice.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    /** Clicks closer than this to the last accepted one are ignored. */
    public static final long MIN_INTERVAL_MS = 600;

    private long lastClickTime;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);
}

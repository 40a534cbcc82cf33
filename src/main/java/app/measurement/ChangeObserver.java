/*
 * Reacts to content changes by calling incrementAndGet on the static field x0_2.h, whatever the
 * flag says.
 */
package app.measurement;

import android.database.ContentObserver;

public final class ChangeObserver extends ContentObserver {
    public ChangeObserver() {
        super(null);
    }

    @Override
    public final void onChange(boolean deep_flag) {
        com.google.android.gms.internal.measurement.x0_2.h.incrementAndGet();
    }
}

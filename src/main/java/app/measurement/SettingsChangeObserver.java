/*
 * On a content change, clears the ConfigState's cached values and increments the shared flag
 * version under config.lock, then calls each ConfigListener while holding the ConfigState's own
 * monitor.
 */
package app.measurement;

import android.database.ContentObserver;

import java.util.List;

public final class SettingsChangeObserver extends ContentObserver 
{

    /** Reference to the flag configuration object. */
    public final ConfigState owner;

    public SettingsChangeObserver(final ConfigState config) 
    {
        // A null Handler makes onChange run on whichever thread delivers the notification.
        super(null);
        owner = config;
    }

    @Override
    public void onChange(final boolean selfChange) 
    {
        final ConfigState config = owner;
        // The cache clear and the version increment happen under the same lock; listeners run only
        // after that lock is released.
        synchronized (config.lock) 
        {
            // Clear the cached values.
            config.cached = null;
            // Increase the shared flag version.
            com.google.android.gms.internal.measurement.x0_2.h.incrementAndGet();
        }
        // Notify listeners.
        synchronized (config) 
        {
            for (final ConfigListener listener : (List<ConfigListener>) config.listeners) 
            {
                listener.onChanged();
            }
        }
    }
}

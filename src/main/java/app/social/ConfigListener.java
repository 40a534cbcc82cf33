/*
 * Singleton service-list listener that asks ConfigHolder to refresh whenever the list changes; the
 * list contents are not read. refreshConfig starts a load only when no configuration is loaded and
 * none is in progress, or when the current service's name differs from the loaded one.
 */
package app.social;

import app.common.ReachabilityManager;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

public final class ConfigListener implements ReachabilityManager.ServiceListListener {
    public static final ConfigListener INSTANCE = new ConfigListener();

    @Override
    public final void accept(List<Service> services) {
        ConfigHolder.refreshConfig();
    }
}

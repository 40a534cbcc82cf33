package app.social;

import app.common.ReachabilityManager;

/**
 * Reloads the configuration whenever the service list changes.
 */
public final class ConfigListener implements ReachabilityManager.ServiceListListener {
    public static final ConfigListener INSTANCE = new ConfigListener();

    @Override
    public final void accept(Object obj) {
        ConfigHolder.refreshConfig();
    }
}

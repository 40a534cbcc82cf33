/*
 * Provider that returns a new DialogNotifications on every get; InstanceHolder keeps one shared
 * factory.
 */
package app.common;

import javax.inject.Provider;

public final class DialogHelperFactory implements Provider {

    public static final class InstanceHolder {
        public static final DialogHelperFactory INSTANCE = new DialogHelperFactory();
    }

    @Override
    public Object get() {
        return new DialogNotifications();
    }
}

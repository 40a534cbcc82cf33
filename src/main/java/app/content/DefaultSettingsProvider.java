/*
 * Dagger factory that builds a new DefaultSettings on each get call.
 */
package app.content;

import dagger.internal.Factory;

public final class DefaultSettingsProvider implements Factory {

    public static final class DefaultSettingsHolder {

        public static final DefaultSettingsProvider instance
                = new DefaultSettingsProvider();

    }

    @Override
    public Object get() {
        return new DefaultSettings();
    }

}

package app.content;

import mm.a_2;

/**
 * Provider that builds a new DefaultSettings on each get call.
 */
public final class DefaultSettingsProvider implements a_2 {

    public static final class DefaultSettingsHolder {

        public static final DefaultSettingsProvider instance
                = new DefaultSettingsProvider();

    }

    @Override
    public Object get() {
        return new DefaultSettings();
    }

}

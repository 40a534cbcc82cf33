package app.account3;

import javax.inject.Provider;

/**
 * Each get() returns a new ProgressSource; Holder keeps one shared factory.
 */
public final class RegistrationConfigParserFactory implements Provider {
    @Override
    public Object get() {
        return new ProgressSource();
    }
    public static final class Holder { public static final RegistrationConfigParserFactory instance = new RegistrationConfigParserFactory(); }
}

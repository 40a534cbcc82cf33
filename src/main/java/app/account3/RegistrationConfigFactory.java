package app.account3;

import javax.inject.Provider;

/**
 * Each get() returns a new RegistrationConfig; Holder keeps one shared factory.
 */
public final class RegistrationConfigFactory implements Provider {
    @Override
    public Object get() {
        return new RegistrationConfig();
    }
    public static final class Holder { public static final RegistrationConfigFactory instance = new RegistrationConfigFactory(); }
}

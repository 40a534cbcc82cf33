package app.account3;

import javax.inject.Provider;

/**
 * Each get() builds a new AccessStatusMapper; Holder keeps one shared factory.
 */
public final class AccessStatusMapperFactory implements Provider {
    @Override
    public Object get() {
        return new AccessStatusMapper();
    }
    public static final class Holder { public static final AccessStatusMapperFactory instance = new AccessStatusMapperFactory(); }
}

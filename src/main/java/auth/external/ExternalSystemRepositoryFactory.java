/*
 * Provider that builds a new ExternalSystemRepository on every get call; Holder keeps one shared
 * factory instance.
 */
package auth.external;

import javax.inject.Provider;

public final class ExternalSystemRepositoryFactory implements Provider {

    @Override
    public Object get() {
        return new ExternalSystemRepository();
    }

    public static final class Holder {

        public static final ExternalSystemRepositoryFactory INSTANCE =
              new ExternalSystemRepositoryFactory();
    }
}

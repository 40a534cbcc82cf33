package auth.external;

import mm.a_2;

public final class ExternalSystemRepositoryFactory implements a_2 {

    @Override
    public Object get() {
        return new ExternalSystemRepository();
    }

    public static final class Holder {

        public static final ExternalSystemRepositoryFactory INSTANCE =
              new ExternalSystemRepositoryFactory();
    }
}

/*
 * Supplies a new StatusSource on every get call; Holder keeps one shared instance of this
 * provider.
 */
package app.account3;

import javax.inject.Provider;

public final class AccountFactoryTwo implements Provider {
    @Override
    public Object get() {
        return new StatusSource();
    }
    public static final class Holder { public static final AccountFactoryTwo instance = new AccountFactoryTwo(); }
}

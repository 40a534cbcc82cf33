/*
 * Supplies a new SubscriptionSource on every get call; Holder keeps one shared instance of this
 * provider.
 */
package app.account3;

import javax.inject.Provider;

public final class AccountFactoryOne implements Provider {
    @Override
    public Object get() {
        return new SubscriptionSource();
    }
    public static final class Holder { public static final AccountFactoryOne instance = new AccountFactoryOne(); }
}

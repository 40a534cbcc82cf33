/*
 * Supplies a new ChangeSource parser on every get call, with one shared provider instance kept in
 * Holder.
 */
package app.account3;

import javax.inject.Provider;

public final class AccountStatusParserFactory implements Provider {
    @Override
    public Object get() {
        return new ChangeSource();
    }
    public static final class Holder { public static final AccountStatusParserFactory instance = new AccountStatusParserFactory(); }
}

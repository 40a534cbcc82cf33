package app.gallery;

import app.account2.AccountMigration;
import app.account2.AccountSettings;
import io.reactivex.functions.Function;

/**
 * One mapper class for several result types; the constructor used fixes kind, and kind decides how
 * target is cast in apply.
 */
public final class ResultMapper implements Function<Object, Object> {
    public final int kind;
    public final Object target;

    /**
     * Kind 0: runs each account migration it is given for the session (its account name, into its
     * target service) and waits for it to finish; the migration is passed on.
     */
    public ResultMapper(AccountSettings session) {
        this.kind = 0;
        this.target = session;
    }

    @Override
    public Object apply(Object o) throws Exception {
        switch (kind) {
            case 0: {
                AccountSettings session = (AccountSettings) target;
                AccountMigration migration = (AccountMigration) o;
                migration.migrate(session.accountName, session.getTo()).blockingAwait();
                return migration;
            }
            default:
                throw new IllegalStateException("No mapping of kind " + kind);
        }
    }
}

package app.account2;

import com.evsanor.pressreader.android.core.Service;

import nl.b_2;

public interface AccountMigration {
    /**
     * Moves data for accountName from the from service into the current one.
     */
    b_2 migrate(String accountName, Service from);
}

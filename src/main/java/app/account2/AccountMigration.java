/*
 * Contract for one step that migrates an account's data from a source Service.
 */
package app.account2;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Completable;

public interface AccountMigration {
    Completable migrate(String accountName, Service from);
}

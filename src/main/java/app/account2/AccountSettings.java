/*
 * Holds what an account move needs: the migration steps from the shared component list, the
 * account name, and the target Service. The target must be assigned before getTo is read.
 */
package app.account2;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

public final class AccountSettings {

    public final List<AccountMigration> migrations;
    public Service to;

    public String accountName;

    /**
     * Uses the shared migration list from AppComponent4 (startupTasks) rather than a private copy.
     */
    public AccountSettings() {
        List<AccountMigration> list = AppComponent4.getInstance().startupTasks;
        Intrinsics.checkNotNullExpressionValue(list, "getInstance().startupTasks");
        migrations = list;
    }

    /**
     * Throws UninitializedPropertyAccessException while the target field is still null, instead of
     * returning null.
     */
    public final Service getTo() {
        Service to = this.to;
        if (to == null) {
            Intrinsics.throwUninitializedPropertyAccessException("to");
            throw null;
        }
        return to;
    }

}

/*
 * RxJava callback for AccountsController: as a Consumer it reports that the account state changed,
 * and as a BiConsumer it reloads the menu fragment's rows without refresh, ignoring both
 * arguments.
 */
package account;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public final class TrialEligibilityCallback implements Consumer, BiConsumer {
    public final AccountsController owner;

    public TrialEligibilityCallback(AccountsController accountsController, int i) {
        this.owner = accountsController;
    }

    @Override
    public void accept(Object obj) {
        AccountsController owner2 = this.owner;
        owner2.onAccountStateChanged();
    }

    @Override
    public void accept(Object obj, Object obj2) {
        AccountsController owner2 = this.owner;
        PreviewFragment previewFragment = owner2.menuController;
        // A null menuController skips the reload.
        if (previewFragment != null) {
            previewFragment.reloadItems(false);
        }
    }
}

package app.billing;

import a3.d_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Setup completion publishes the connection state whatever the result code, and resets both busy
 * flags.
 */
public final class BillingSetupListener implements d_2 {

    @Override
    public void a(a3.e_2 billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        BillingManager manager = this.manager;
        // Emits the client's ready state, not the setup result code, so a failed setup emits
        // false.
        manager.skuInfoSubject.onSuccess(manager.billingClient.d());
        manager.consumeState.b(Boolean.FALSE);
        manager.acknowledgeState.b(Boolean.FALSE);
    }

    @Override
    public void b() {}

    public final BillingManager manager;

    public BillingSetupListener(BillingManager manager) {
        this.manager = manager;
    }

}

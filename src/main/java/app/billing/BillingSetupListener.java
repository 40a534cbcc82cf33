/*
 * Reports the end of billing setup to the BillingManager. It completes skuInfoSubject with the
 * client's readiness, which releases waiting detail queries, and resets both in-flight flags to
 * false.
 */
package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

public final class BillingSetupListener implements BillingClientStateListener {

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        BillingManager manager = this.manager;
        // A SingleSubject keeps only its first value, so a later setup result does not change it.
        manager.skuInfoSubject.onSuccess(manager.billingClient.isReady());
        manager.consumeState.onNext(Boolean.FALSE);
        manager.acknowledgeState.onNext(Boolean.FALSE);
    }

    @Override
    public void onBillingServiceDisconnected() {}

    public final BillingManager manager;

    public BillingSetupListener(BillingManager manager) {
        this.manager = manager;
    }

}

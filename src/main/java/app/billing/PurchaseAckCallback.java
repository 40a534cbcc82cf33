/*
 * Handles the store's answer to an acknowledge or consume started by BillingManager. On response
 * code 0 it logs, clears the matching in-flight flag and invokes the caller's callback. On any
 * other code it logs the code and asks the manager to repeat the same request with the same
 * purchase and callback. The flag stays true while the request repeats, because
 * acknowledgePurchase and consumePurchase set it true again. One class serves both listener roles,
 * since the int constructor argument is not kept.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import app.dispatch.Logger;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

public final class PurchaseAckCallback implements AcknowledgePurchaseResponseListener, ConsumeResponseListener {

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Purchase purchase = this.purchase;
        BillingManager manager = this.manager;
        Intrinsics.checkNotNullParameter(purchase, "$purchase");
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(this.callback, "$callback");
        if (billingResult.getResponseCode() == 0) {
            Logger.log("Payment", Intrinsics.stringPlus("item acknowledged: ", purchase));
            manager.acknowledgeState.onNext(Boolean.FALSE);
            this.callback.invoke();
            return;
        }

        Logger.log("Payment", new StringBuilder("error: ").append(billingResult.getResponseCode()).append(" acknowledging item: ").append(purchase).append(", trying again").toString());

        // The request is repeated at once from within this response, and this continues until a
        // response returns code 0.
        manager.acknowledgePurchase(purchase, this.callback);
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String str) {
        Purchase purchase = this.purchase;
        BillingManager manager = this.manager;
        Intrinsics.checkNotNullParameter(purchase, "$purchase");
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(this.callback, "$callback");
        Intrinsics.checkNotNullParameter(str, "token");
        if (billingResult.getResponseCode() == 0) {
            Logger.log("Payment", Intrinsics.stringPlus("item consumed: ", purchase));
            manager.consumeState.onNext(Boolean.FALSE);
            this.callback.invoke();
            return;
        }

        Logger.log("Payment", new StringBuilder("error: ").append(billingResult.getResponseCode()).append(" consuming item: ").append(purchase).append(", trying again").toString());

        manager.consumePurchase(this.purchase, this.callback);
    }

    public final BillingManager manager;

    public final kotlin.jvm.functions.Function0 callback;

    public final Purchase purchase;

    public PurchaseAckCallback(Purchase purchase,
                               BillingManager manager,
                               kotlin.jvm.functions.Function0 callback,
                               int i) {
        this.manager = manager;
        this.purchase = purchase;
        this.callback = callback;
    }

}

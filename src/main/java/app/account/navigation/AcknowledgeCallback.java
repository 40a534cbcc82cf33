package app.account.navigation;

import com.android.billingclient.api.Purchase;

import app.dispatch.Logger;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * Runs once the store has acknowledged a subscription purchase: the purchase completes (the
 * issue opens on a restore, the confirmation shows otherwise).
 */
public final class AcknowledgeCallback extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    public final PaymentViewModel viewModel;
    public final boolean restore;
    public final Purchase purchase;

    public AcknowledgeCallback(PaymentViewModel viewModel, boolean restore, Purchase purchase) {
        super(0);
        this.viewModel = viewModel;
        this.restore = restore;
        this.purchase = purchase;
    }

    @Override
    public Unit invoke() {
        Logger.log("Payment", "item purchased-1: " + viewModel.getIssuesResponse().getIssueTitle()
                + ' ' + viewModel.getIssuesResponse().getDate());
        PaymentViewModel.completePurchase(viewModel, restore);
        return Unit.INSTANCE;
    }
}

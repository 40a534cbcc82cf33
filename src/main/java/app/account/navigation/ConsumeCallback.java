package app.account.navigation;

import app.dispatch.Logger;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * Runs once the store has consumed a single-copy purchase (so the product can be bought again):
 * the purchase completes (the issue opens on a restore, the confirmation shows otherwise).
 */
public final class ConsumeCallback extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    public final PaymentViewModel viewModel;
    public final boolean restore;

    public ConsumeCallback(PaymentViewModel viewModel, boolean restore) {
        super(0);
        this.viewModel = viewModel;
        this.restore = restore;
    }

    @Override
    public Unit invoke() {
        Logger.log("Payment", "item purchased-2: " + viewModel.getIssuesResponse().getIssueTitle()
                + ' ' + viewModel.getIssuesResponse().getDate());
        PaymentViewModel.completePurchase(viewModel, restore);
        return Unit.INSTANCE;
    }
}

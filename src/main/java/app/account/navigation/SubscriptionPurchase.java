/*
 * Zero-argument callback that logs the issue title and date under the second purchase tag. It
 * completes the purchase only when the issue response carries an issue id, and always records a
 * restore event.
 */
package app.account.navigation;

import app.dispatch.Logger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SubscriptionPurchase extends Lambda implements Function0 {
    public final PaymentViewModel viewModel;
    public final boolean authenticated;

    @Override
    public Object invoke() {
        StringBuilder message = new StringBuilder("item purchased-2: ");
        message.append(this.viewModel.getIssuesResponse().getIssueTitle());
        message.append(' ');
        message.append(this.viewModel.getIssuesResponse().getDate());
        Logger.log("Payment", message.toString());
        PaymentViewModel paymentviewmodel = this.viewModel;
        String issueId = paymentviewmodel.getIssuesResponse().getIssueId();
        boolean z = false;
        // A null or empty issue id skips completePurchase, but trackRestore still runs.
        if (issueId == null || issueId.length() == 0) {
            z = true;
        }
        if (!z) {
            PaymentViewModel.completePurchase(paymentviewmodel, this.authenticated);
        }
        paymentviewmodel.analytics.trackRestore();
        return Unit.INSTANCE;
    }

    public SubscriptionPurchase(PaymentViewModel paymentviewmodel, boolean z) {
        super(0);
        this.viewModel = paymentviewmodel;
        this.authenticated = z;
    }
}

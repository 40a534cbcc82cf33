/*
 * Zero-argument Kotlin function that, when invoked, records a purchase event through the payment
 * view model's analytics and returns Unit, doing nothing else.
 */
package app.account.navigation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class OpenIssueAction extends Lambda implements Function0 {
    public final PaymentViewModel viewModel;

    @Override
    public Object invoke() {
        this.viewModel.analytics.trackPurchase();
        return Unit.INSTANCE;
    }

    public OpenIssueAction(PaymentViewModel paymentviewmodel) {
        super(0);
        this.viewModel = paymentviewmodel;
    }
}

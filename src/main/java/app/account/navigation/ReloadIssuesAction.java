/*
 * Zero-argument Kotlin function object that reruns the payment view model's issue load with the
 * refresh flag fixed at construction, so a retry can be triggered without further arguments.
 */
package app.account.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadIssuesAction extends Lambda implements Function0 {
    public final PaymentViewModel paymentViewModel;
    public final boolean refresh;

    public ReloadIssuesAction(PaymentViewModel paymentViewModel, boolean refresh) {
        super(0);
        this.paymentViewModel = paymentViewModel;
        this.refresh = refresh;
    }

    @Override
    public Object invoke() {
        paymentViewModel.loadIssues(refresh);
        return Unit.INSTANCE;
    }
}

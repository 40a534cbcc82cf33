/*
 * One-argument Kotlin function object that takes a Service and asks the payment view model to
 * refresh its subscriptions snapshot for it; an argument that is not a Service fails the cast.
 */
package app.account.navigation;

import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ServiceSelectionHandler extends Lambda implements Function1 {
    public final PaymentViewModel paymentViewModel;

    public ServiceSelectionHandler(PaymentViewModel paymentViewModel) {
        super(1);
        this.paymentViewModel = paymentViewModel;
    }

    @Override
    public Object invoke(Object value) {
        Service service = (Service) value;
        paymentViewModel.refreshService(service);
        return Unit.INSTANCE;
    }
}

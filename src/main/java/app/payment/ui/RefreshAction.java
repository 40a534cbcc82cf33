/*
 * Kotlin no-argument function tied to a network error event. It resets the bundles view model's
 * cache, then invokes the event's callback and returns Unit.
 */
package app.payment.ui;

import app.catalog3.BundlesViewModel;
import app.account.navigation.NavigationEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RefreshAction extends Lambda implements Function0 {
    public final PaymentOptionsDialog $host;
    public final NavigationEvent.ShowNetworkError $onDone;

    @Override
    public Object invoke() {
        BundlesViewModel bundlesViewModel = this.$host.viewModel;
        // The cache is reset before the callback runs. An unset view model throws the Kotlin
        // uninitialized-property error, and the callback is skipped.
        if (bundlesViewModel != null) {
            bundlesViewModel.resetCache();
            this.$onDone.callback.invoke();
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    public RefreshAction(PaymentOptionsDialog paymentOptionsDialog, NavigationEvent.ShowNetworkError showNetworkError) {
        super(0);
        this.$host = paymentOptionsDialog;
        this.$onDone = showNetworkError;
    }
}

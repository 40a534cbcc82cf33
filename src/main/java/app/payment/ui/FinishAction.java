/*
 * Kotlin no-argument function that finishes the payment options dialog with code 0 and no data,
 * returning Unit.
 */
package app.payment.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishAction extends Lambda implements Function0 {
    public final PaymentOptionsDialog $host;

    @Override
    public Object invoke() {
        this.$host.finish(0, null);
        return Unit.INSTANCE;
    }

    public FinishAction(PaymentOptionsDialog paymentOptionsDialog) {
        super(0);
        this.$host = paymentOptionsDialog;
    }
}

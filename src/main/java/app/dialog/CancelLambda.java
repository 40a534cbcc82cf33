/*
 * Zero-argument function object that closes its payment options controller by calling finish with
 * result code 0 and no data, then returns Unit.
 */
package app.dialog;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class CancelLambda extends Lambda implements Function0 {
    public final PaymentOptionsController fragment;

    public CancelLambda(PaymentOptionsController paymentOptionsController) {
        super(0);
        this.fragment = paymentOptionsController;
    }

    @Override
    public final Object invoke() {
        this.fragment.finish(0, null);
        return Unit.INSTANCE;
    }
}

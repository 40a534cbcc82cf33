/*
 * A two-argument callback that shows the fragment's receipt only when the status message is
 * present and ok. A null or non-ok status changes nothing, the throwable is never read, and null
 * is always returned.
 */
package app.controller;

import app.bundles.StatusMessage;
import java.util.Objects;
import kotlin.jvm.functions.Function2;

public final class ResultCallback implements Function2 {
    public final PaymentConfirmationFragment fragment;

    public ResultCallback(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.fragment = paymentConfirmationFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
        StatusMessage statusMessage = (StatusMessage) obj;
        Throwable th = (Throwable) obj2;
        Objects.requireNonNull(paymentConfirmationFragment);
        if (statusMessage == null || !statusMessage.isOk()) {
            return null;
        }
        paymentConfirmationFragment.showReceipt();
        return null;
    }
}

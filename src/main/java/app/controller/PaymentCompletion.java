package app.controller;

import app.bundles.StatusMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * End of a bundle purchase on the payment confirmation screen, with the server's status or the
 * error: an accepted purchase shows the receipt, anything else an error dialog (the server's
 * text when it gave one).
 */
public final class PaymentCompletion implements Function2<StatusMessage, Throwable, Unit> {
    public final PaymentConfirmationFragment fragment;

    public PaymentCompletion(PaymentConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(StatusMessage status, Throwable error) {
        fragment.hideProgressDialog();
        if (error == null && status != null && status.isOk()) {
            fragment.showReceipt();
        } else if (error != null) {
            fragment.showErrorDialog(error, null);
        } else {
            fragment.showErrorAlertDialog(status != null ? status.getText() : null);
        }
        return Unit.INSTANCE;
    }
}

package app.payment;

/**
 * Hooks of the payment screens.
 */
public final class PaymentHandler {
    private PaymentHandler() {
    }

    /**
     * Told when the user follows a link in a payment screen's text (such as "sign in now"), with
     * the link's address, so the screen can take the user there and back to the payment.
     */
    public interface ReturnListener {
        void onReturnToPayment(String url);
    }
}

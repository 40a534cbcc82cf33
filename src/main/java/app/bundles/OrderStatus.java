package app.bundles;

/**
 * A purchase status reply for an order; its text is the status the server sent.
 */
public class OrderStatus extends StatusMessage {

    @Override
    public String getText() {
        return text;
    }
}

package events;

/**
 * Event-bus events about the account's subscription list.
 */
public final class SubscriptionEvents {

    /** Posted when an update of a subscription starts, before any request is made. */
    public static final SubscriptionEvents updateStarted = new SubscriptionEvents();

    private SubscriptionEvents() {
    }
}

package app.account3;

/**
 * The mapper of purchase responses that PaymentApi is built with (AccountFactoryOne makes it).
 */
public final class SubscriptionSource {
}

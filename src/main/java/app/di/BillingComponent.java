package app.di;

/**
 * The graph of the billing screens (the credit card form and the subscriptions screen): it hands
 * them the factory of their view models. Companion.component stays null until the application
 * component has built one.
 */
public interface BillingComponent {

    final class Companion {
        public static BillingComponent component;
    }
}

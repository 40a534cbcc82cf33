package app.products;

/**
 * A subscription plan offered for purchase: its store id, title, price and currency code, as the
 * purchase analytics report them.
 */
public final class SubscriptionProduct {
    public final String id;
    public final String title;
    public final double price;
    public final String currency;

    public SubscriptionProduct(String id, String title, double price, String currency) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.currency = currency;
    }
}

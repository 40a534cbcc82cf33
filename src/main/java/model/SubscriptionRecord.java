package model;

/**
 * One publication subscription of an account, as the server lists it and as the "subscriptions"
 * table stores it.
 */
public class SubscriptionRecord {
    public final long id;
    public final String serviceName;
    public final String cid;
    public final String title;
    public final String country;
    public final String language;

    public SubscriptionRecord(long id, String serviceName, String cid, String title, String country, String language) {
        this.id = id;
        this.serviceName = serviceName;
        this.cid = cid;
        this.title = title;
        this.country = country;
        this.language = language;
    }

    /**
     * The service the subscription is held on, under the name the subscriptions screen checks it by
     * (SubscriptionViewModel.hasBundleSubscription compares it with serviceName).
     */
    public String getBundleId() {
        return serviceName;
    }
}

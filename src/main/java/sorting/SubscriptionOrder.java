package sorting;

import java.util.Comparator;

import model.SubscriptionRecord;

/**
 * Order of an account's publication subscriptions in the auto-delivery list.
 */
public final class SubscriptionOrder {
    /** By title, ignoring case; untitled subscriptions go last. */
    public static final Comparator<SubscriptionRecord> COMPARATOR = new Comparator<SubscriptionRecord>() {
        @Override
        public int compare(SubscriptionRecord first, SubscriptionRecord second) {
            if (first.title == null || second.title == null) {
                return first.title == null ? (second.title == null ? 0 : 1) : -1;
            }
            return first.title.compareToIgnoreCase(second.title);
        }
    };

    private SubscriptionOrder() {
    }
}

/*
 * Orders BundleListItem.BundleEntry items by the price of their wrapped bundle, highest first,
 * because the arguments reach compareValues in swapped order.
 */
package app.catalog3;

import java.util.Comparator;

import app.bundles2.BundleListItem;

public final class WrappedBundleComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((BundleListItem.BundleEntry) second).getBundle().getPrice(), ((BundleListItem.BundleEntry) first).getBundle().getPrice());
    }
}

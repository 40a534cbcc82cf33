/*
 * Sorts Bundle items by descending price: given prices 5 and 10, the bundle priced 10 comes first.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

public final class RecentBundleComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((Bundle) second).getPrice(), ((Bundle) first).getPrice());
    }
}

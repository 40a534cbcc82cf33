/*
 * Orders Kotlin pairs by the price of the NewspaperBundleInfo in their second slot, highest first.
 * The first slot is never read.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;

public final class NewspaperBundleComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((NewspaperBundleInfo) ((kotlin.Pair) second).getSecond()).getPrice(), ((NewspaperBundleInfo) ((kotlin.Pair) first).getSecond()).getPrice());
    }
}

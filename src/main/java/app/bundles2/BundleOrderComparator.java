package app.bundles2;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.Pair;

/**
 * Sorts bundle pairs by the periodicity ordinal of their first value; the operands are swapped so
 * higher ordinals come first.
 */
public final class BundleOrderComparator<T> implements Comparator {

    // Orders bundles by periodicity, highest ordinal first
    @Override
    public final int compare(Object a, Object b) {
        // Reads from b into left and from a into right, which is what reverses the order.
        int left = ((Bundle) ((Pair) b).getFirst()).getPeriodicity().ordinal();
        int right = ((Bundle) ((Pair) a).getFirst()).getPeriodicity().ordinal();
        return kotlin.comparisons.ComparisonsKt.compareValues(left, right);
    }
}

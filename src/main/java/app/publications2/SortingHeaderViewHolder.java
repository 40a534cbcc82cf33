/*
 * Holder for the publication search rows; it carries the three sort choices for the sorting
 * spinner, each pairing a sort order with a localized label.
 */
package app.publications2;

import android.view.View;

import app.catalog2.CatalogRepository;

import com.bdfm.bdmag.android.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public class SortingHeaderViewHolder extends PublicationAdapter.PublicationViewHolder
{
    public final List<SortingOption> options;

    public SortingHeaderViewHolder(final View view) {
        super(view);
        // The order Relevance, Alphabet, PublishingDate fixes the spinner positions that the
        // search adapter matches against the current sort order.
        this.options = CollectionsKt.listOf(new SortingOption[] { new SortingOption(CatalogRepository.SortOrder.Relevance, view.getContext().getString(R.string.most_relevant)), new SortingOption(CatalogRepository.SortOrder.Alphabet, view.getContext().getString(R.string.sort_alphabet)), new SortingOption(CatalogRepository.SortOrder.PublishingDate, view.getContext().getString(R.string.most_recently_published)) });
    }

    public static final class SortingOption
    {
        public final CatalogRepository.SortOrder sorting;
        public final String label;

        /**
         * Only sorting is null-checked; a null label makes toString return null.
         */
        @Override
        public String toString() {
            return this.label;
        }

        public SortingOption(final CatalogRepository.SortOrder sorting, final String label) {
            Intrinsics.checkNotNullParameter(sorting, "sorting");
            this.sorting = sorting;
            this.label = label;
        }
    }
}

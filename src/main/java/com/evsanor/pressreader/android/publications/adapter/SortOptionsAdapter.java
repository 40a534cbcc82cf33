/*
 * Array adapter for sort options that builds each entry from the layout resource passed in. In the
 * drop-down it recolours the entry whose position equals selectedSortingIndex, a shared counter
 * that SortItemSelectedListener writes on each valid selection.
 */
package com.evsanor.pressreader.android.publications.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

import java.util.List;

public final class SortOptionsAdapter extends ArrayAdapter<SearchResultsArticlesAdapter.SortOption> {
    /**
     * Read on every getDropDownView call, so a new selection shows the next time the drop-down
     * rows are built.
     */
    public final Ref.IntRef selectedSortingIndex;
    public final List<SearchResultsArticlesAdapter.SortOption> sortOptions;

    public SortOptionsAdapter(Ref.IntRef intRef, List<SearchResultsArticlesAdapter.SortOption> list, Context context, int i) {
        super(context, i, list);
        this.selectedSortingIndex = intRef;
        this.sortOptions = list;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View dropDownView = super.getDropDownView(i, view, viewGroup);
        // Example: with element 2, only the third row's text1 turns green; this method does not
        // change other rows.
        if (i == this.selectedSortingIndex.element) {
            ((TextView) dropDownView.findViewById(android.R.id.text1)).setTextColor(dropDownView.getResources().getColor(R.color.reader_main_green));
        }
        Intrinsics.checkNotNullExpressionValue(dropDownView, "super.getDropDownView(position, convertView, parent).apply {\n                                        if (position == selectedSortingIndex) {\n                                            findViewById<TextView>(android.R.id.text1)\n                                                .setTextColor(resources.getColor(R.color.reader_main_green))\n                                        }\n                                    }");
        return dropDownView;
    }
}

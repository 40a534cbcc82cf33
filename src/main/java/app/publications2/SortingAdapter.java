/*
 * Spinner adapter for sorting options that colours the drop-down entry at the index held in the
 * shared sortingState box. SortingSpinnerListener updates that index on each selection.
 */
package app.publications2;

import app.publications2.SortingHeaderViewHolder.SortingOption;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;

public final class SortingAdapter extends ArrayAdapter<SortingOption> {

    /**
     * Shared with the listener and holds the selected position, so the highlight follows
     * selections without rebuilding the adapter.
     */
    public final Ref.IntRef sortingState;

    public SortingAdapter(Ref.IntRef sortingState, Context context, int resource, List<SortingOption> objects) {
        super(context, resource, objects);
        this.sortingState = sortingState;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The base adapter inflates or reuses the view and fills text1 with the option's text.
        final View view = super.getDropDownView(position, convertView, parent);
        // Highlight the currently selected sort order
        if (position == sortingState.element) {
            ((TextView) view.findViewById(android.R.id.text1))
                    .setTextColor(view.getResources().getColor(R.color.reader_main_green));
        }
        return view;
    }
}

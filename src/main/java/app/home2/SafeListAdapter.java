package app.home2;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter that treats an empty list the same as no list.
 */
public abstract class SafeListAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {

    public SafeListAdapter(DiffUtil.ItemCallback<T> diffUtilCallback) {
        super(diffUtilCallback);
    }


    // Empty lists are submitted as null
    @Override
    public void submitList(List<T> list) {
        // Null and empty input both become null, so the adapter shows zero items either way.
        if (list == null || list.size() == 0) {
            super.submitList(null);
        } else {
            super.submitList(list);
        }
    }

    /** Shows the items (none for a null or empty list). */
    public void setItems(List<T> items) {
        submitList(items);
    }
}

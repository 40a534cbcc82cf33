package searchhistory;

import java.util.ArrayList;
import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The full-text search history list: one row per past query; in edit mode the rows can be
 * removed, and the listener (the history header) shows its "clear" button meanwhile.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.RowHolder> {
    /** The history header that follows the list's edit mode. */
    public interface Listener {
    }

    public final List<String> queries = new ArrayList<>();
    public boolean editMode;
    public Listener listener;

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.text.setText(queries.get(position));
    }

    @Override
    public int getItemCount() {
        return queries.size();
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public RowHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}

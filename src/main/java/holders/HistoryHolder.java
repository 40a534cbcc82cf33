package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import searchhistory.SearchHistoryAdapter;

/** Header row of the search history; its clear button shows while the history is being edited. */
public class HistoryHolder extends RecyclerView.ViewHolder implements SearchHistoryAdapter.Listener {
    public final View clearButton;

    public HistoryHolder(View itemView, View clearButton) {
        super(itemView);
        this.clearButton = clearButton;
    }
}

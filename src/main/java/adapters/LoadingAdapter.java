package adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter that fills itself page by page; updating is true while a page load runs, so that
 * no second load starts and the trailing loader row can be taken away when it ends.
 */
public abstract class LoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean updating;
}

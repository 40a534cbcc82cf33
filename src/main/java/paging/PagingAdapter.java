package paging;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Shows a loader's items and asks the loader for the next page when the last loaded row is bound,
 * one request at a time.
 */
public abstract class PagingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final PagedListLoader<?> loader;
    private Disposable pending;

    public PagingAdapter(PagedListLoader<?> loader) {
        this.loader = loader;
    }

    public abstract void bindItem(Object item, RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(loader.items.get(position), holder, position);
        if (position == loader.items.size() - 1 && loader.hasMore() && pending == null) {
            pending = loader.loadNextPage()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        pending = null;
                        notifyDataSetChanged();
                    }, error -> {
                        pending = null;
                        error.printStackTrace();
                    });
        }
    }

    @Override
    public int getItemCount() {
        return loader.items.size();
    }
}

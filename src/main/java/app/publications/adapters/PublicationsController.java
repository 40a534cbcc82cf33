package app.publications.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;

import java.util.ArrayList;
import java.util.List;

import app.model.Interest;
import app.publications.handlers.CellPreDrawListener;
import app.publications.handlers.InterestImageLoader;
import app.publications2.ViewClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Lists interests found by a search, one cell each. A cell's image is requested once the cell is
 * laid out (CellPreDrawListener), and a tap opens the interest through the image loader's listener.
 */
public final class PublicationsController extends RecyclerView.Adapter<PublicationsController.CellHolder> {
    public final InterestImageLoader imageLoader;
    public final List<Interest> items = new ArrayList<>();

    public PublicationsController(InterestImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Shows the given interests, after the current ones when append is set. With animate the
     * inserted range is announced, otherwise the whole list is rebound. onApplied runs after.
     */
    public void setItems(List<Interest> newItems, boolean append, boolean animate, Function0<Unit> onApplied) {
        int start = append ? items.size() : 0;
        if (!append) items.clear();
        items.addAll(newItems);
        if (animate && append) {
            notifyItemRangeInserted(start, newItems.size());
        } else {
            notifyDataSetChanged();
        }
        onApplied.invoke();
    }

    /** setItems for callers holding an untyped list (the interests carousel's observer). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void updateItems(List<?> newItems, boolean append, boolean animate, Function0 onApplied) {
        setItems((List<Interest>) newItems, append, animate, onApplied);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchResultsInterestCell cell = new SearchResultsInterestCell(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CellHolder(cell);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        SearchResultsInterestCell cell = holder.cell;
        Interest interest = items.get(position);
        // The tag marks which binding a late image belongs to; a rebound cell drops it.
        cell.setTag(position);
        cell.bind(interest);
        cell.getViewTreeObserver().addOnPreDrawListener(new CellPreDrawListener(cell, position, imageLoader, interest));
        cell.setOnClickListener(new ViewClickListener(imageLoader, interest));
    }

    public static final class CellHolder extends RecyclerView.ViewHolder {
        public final SearchResultsInterestCell cell;

        public CellHolder(SearchResultsInterestCell cell) {
            super(cell);
            this.cell = cell;
        }
    }
}

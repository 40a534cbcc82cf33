package app.publications.adapters;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the hub's promo banners side by side, one cell each; a tap on a cell is passed to the
 * listener.
 */
public final class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

    public interface BannerClickListener {
        void onBannerClicked();
    }

    private final List<HubItem> items;
    private BannerClickListener listener;

    public BannerAdapter(List<HubItem> items) {
        this.items = new ArrayList<>(items);
    }

    public BannerClickListener getListener() {
        return listener;
    }

    public void setListener(BannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int padding = parent.getResources().getDimensionPixelOffset(R.dimen.publications_promo_banner_cell_spacing);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerHolder(text);
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        HubItem item = items.get(position);
        TextView text = (TextView) holder.itemView;
        if (item instanceof HubItem.BooksBanner) {
            text.setText(text.getResources().getString(R.string.publications_books_banner,
                    ((HubItem.BooksBanner) item).getBooksForBanner().size()));
        } else {
            text.setText(R.string.publications_banner_open);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClicked();
            }
        });
    }

    static final class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(TextView view) {
            super(view);
        }
    }
}

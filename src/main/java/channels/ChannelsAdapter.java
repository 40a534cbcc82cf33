package channels;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import app.channels.ChannelsItemView;
import app.ui.dispatch2.ClickDispatcher;

/**
 * The channel list: publication rows (tapping one tells clickListener) and text rows (headers).
 */
public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(CatalogItem item);
    }

    public ItemClickListener clickListener;
    public final List<ChannelsItemView<?>> items = new ArrayList<>();

    public void setItems(List<? extends ChannelsItemView<?>> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof ChannelsItemView.CatalogItemView ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelsItemView<?> item = items.get(position);
        TextView row = (TextView) holder.itemView;
        if (item instanceof ChannelsItemView.CatalogItemView) {
            CatalogItem catalogItem = ((ChannelsItemView.CatalogItemView) item).value;
            row.setText(catalogItem == null ? null : catalogItem.title);
            row.setOnClickListener(new ClickDispatcher(this, item));
        } else {
            row.setText(item.value == null ? null : String.valueOf(item.value));
            row.setOnClickListener(null);
        }
    }
}

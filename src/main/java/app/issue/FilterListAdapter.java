/*
 * Binds a list of Placeholder items into rows inflated from one filter-list layout, one row per
 * list entry. Each bind resets the row's section title, backgrounds, divider, badge icons and
 * title text, and attaches a ClickDispatcher that gets this adapter and the row's item. Callers
 * fill the public items list directly, and items and sectionMode are read on each bind, so a
 * change to them shows only once rows are bound again.
 */
package app.issue;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.badge.BadgeHolder;
import app.ui.dispatch2.ClickDispatcher;

import com.bdfm.bdmag.android.R;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter {
    public final Context mContext;
    public List<Placeholder> items = new ArrayList();
    public FilterCallback filterCallback;
    /**
     * When true, rows lose their divider and the first row's section view gets the top category
     * background.
     */
    public boolean sectionMode = false;

    public FilterListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The layout is inflated with a null parent, so the row is not attached here and its root
        // layout parameters are not resolved against the RecyclerView.
        return new FilterViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.my_library_filter_list_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) viewHolder;
        Placeholder filterItem = items.get(i);
        // Cleared first because holders are recycled and may still show text from an earlier item.
        filterViewHolder.sectionTitle.setText((CharSequence) null);
        if (sectionMode) {
            // Only the first and last positions get special backgrounds; in a list of one item,
            // position 0 takes the first branch, so the last-row branch is not reached.
            if (i == 0) {
                filterViewHolder.sectionView.setBackgroundResource(R.drawable.downloaded_filter_panel_category_top_bg);
            } else if (i == items.size() - 1) {
                filterViewHolder.titleContainer.setBackgroundResource(R.drawable.downloaded_filter_panel_item_bottom_bg);
            }
            filterViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            filterViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        // Set after the mode branch for every row, so every row ends with this titleContainer
        // background whatever the mode or position.
        filterViewHolder.titleContainer.setBackgroundResource(R.drawable.downloaded_filter_panel_item_bottom_bg);
        // TextUtils.isEmpty(null) is true, so the section view is hidden on every bind.
        filterViewHolder.sectionView.setVisibility(TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE);
        // The dispatcher gets the adapter and this row's item, tying the click to the item bound
        // now rather than to a position read later.
        filterViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, filterItem));
        filterViewHolder.badgeHolder.startIcon.setVisibility(View.INVISIBLE);
        filterViewHolder.badgeHolder.endIcon.setVisibility(View.INVISIBLE);
        // The title is set from an empty builder, so each row shows an empty title with the
        // SPANNABLE buffer type.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        filterViewHolder.titleSupplementIndicator.setVisibility(View.GONE);
        filterViewHolder.badgeHolder.title.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0L;
    }

    public interface FilterCallback {
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not search
     * the view tree again.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public View dividerView;
        public View sectionView;
        public TextView sectionTitle;
        public View titleContainer;
        public TextView titleSupplementIndicator;
        public BadgeHolder badgeHolder;

        public FilterViewHolder(View view) {
            super(view);
            this.sectionView = view.findViewById(R.id.section);
            this.dividerView = view.findViewById(R.id.divider);
            this.titleContainer = view.findViewById(R.id.title_container);
            this.sectionTitle = (TextView) view.findViewById(R.id.sectionTitle);
            this.titleSupplementIndicator = (TextView) view.findViewById(R.id.titleSupplementIndicator);
            // BadgeHolder is built from the same row view and supplies the start icon, end icon
            // and title used when binding.
            this.badgeHolder = new BadgeHolder(view);
        }
    }
}

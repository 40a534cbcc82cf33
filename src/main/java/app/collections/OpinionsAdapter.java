/*
 * Shows an opinion list as RecyclerView rows: an optional header with the user's own opinions,
 * then an optional header with the related opinions. setData flattens OpinionGroups into items,
 * with null standing for each header. getItemCount and getItemViewType derive the same layout from
 * data, so the two must agree. Headers use view type 1 and opinions 0, and selecting an opinion
 * posts message 100006 with it to the handler.
 */
package app.collections;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;

import app.di.AppComponent4;
import app.home2.RecycleAwareAdapter;
import app.social.OpinionGroups;
import app.social.OpinionList;
import opinion.Opinion;
import opinion.OpinionViewHolder;
import com.evsanor.pressreader.android.opinion.OpinionListBinder;

import java.util.ArrayList;
import java.util.List;

public class OpinionsAdapter extends RecycleAwareAdapter {

    public OpinionGroups data;
    public List items;

    public Handler handler;

    public OpinionsAdapter(OpinionGroups data, Handler handler) {
        setData(data);
        this.handler = handler;
    }

    /** The adapter of a found opinion list, split into the user's own and the related opinions. */
    public OpinionsAdapter(OpinionList opinions, Handler handler) {
        this(new OpinionGroups(opinions), handler);
    }

    /** Shows a newly found opinion list (the caller notifies the change). */
    public void setOpinions(OpinionList opinions) {
        setData(new OpinionGroups(opinions));
    }

    /**
     * Builds items as [null, own opinions, null, related opinions], leaving out the null of an
     * absent group. For example, two own opinions and one related give [null, a, b, null, c]. It
     * sends no change notification.
     */
    public void setData(OpinionGroups data) {
        this.data = data;
        items = new ArrayList<>();
        if (data.hasMyOpinions()) {
            items.add(null);
        }
        items.addAll(data.myOpinions);
        if (data.relatedOpinions.size() > 0) {
            items.add(null);
        }
        items.addAll(data.relatedOpinions);
    }

    @Override
    public int getItemCount() {
        // Counts from data, not items: one per header present plus each opinion, so [null, a, b,
        // null, c] gives 5.
        int myHeaderCount = data.hasMyOpinions() ? 1 : 0;
        int relatedHeaderCount = data.relatedOpinions.size() > 0 ? 1 : 0;
        return myHeaderCount + relatedHeaderCount + data.myOpinions.size() + data.relatedOpinions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a header. With own opinions, position myOpinions.size() + 1 (3 in
        // the example) is the related header; without them, only position 0 is.
        if (position == 0) {
            return 1;
        }

        if (data.hasMyOpinions()) {
            return position == data.myOpinions.size() + 1 ? 1 : 0;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        if (vh.getItemViewType() == 1) {
            HeaderViewHolder holder = (HeaderViewHolder) vh;

            // Position 0 with own opinions gets the my_opinions title, and any other header the
            // related one. The title is uppercased in the default locale.
            String title = AppComponent4.getInstance().appContext.getString(position == 0 && data.hasMyOpinions() ? R.string.my_opinions : R.string.related_opinions).toUpperCase();
            holder.titleView.setText(title);
        } else {
            Opinion opinion = (Opinion) items.get(position);
            final OpinionViewHolder holder = (OpinionViewHolder) vh;
            holder.bind(opinion);
            // The divider is hidden on the first row and under a header: in [null, a, b, null, c],
            // a and c have none and b has one.
            holder.itemView.findViewById(R.id.divider).setVisibility(
                    (position != 0) && (items.get(position - 1) != null)
                            ? View.VISIBLE : View.GONE);
            holder.itemView.findViewById(R.id.opinion_root_container).setVisibility(View.VISIBLE);
            // Listeners are rebound on every bind. onCompleted rebinds the opinion captured here,
            // and a click sends message 100006 with that opinion.
            OpinionListBinder.bindClickListeners(holder, new OpinionListBinder.OpinionItemListener() {

                @Override
                public void onCompleted() {
                    holder.bind(opinion);
                }

                @Override
                public void onItemSelected(Opinion item) {
                    handler.sendMessage(
                            handler.obtainMessage(100006, item));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType != 1) {
            return new OpinionViewHolder(inflater.inflate(
                    R.layout.add_opinion_item, parent, false));
        }
        return new HeaderViewHolder(inflater.inflate(R.layout.add_opinion_header, parent, false));
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
        }
    }

    @Override
    public String toString() {
        String s = new StringBuilder(" Adapter ").append(OpinionsAdapter.class.getName())
                .append(" SuggestedOpinionsAdapter").toString();
        String s1 = " Count " + getItemCount();
        return s + s1;
    }
}

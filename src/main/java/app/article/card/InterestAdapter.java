/*
 * List adapter for an interests carousel. Rows are diffed by the item callback the caller
 * supplies. Each row inflates the interest cell layout into a plain InterestViewHolder. On bind,
 * the row's text is set to the interest's name. Its click listener is replaced with a
 * ViewClickListener carrying the carousel holder and a Tag built from the interest.
 */
package app.article.card;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.article2.Tag;
import app.model.Interest;
import app.publications2.ViewClickListener;
import com.bdfm.bdmag.android.R;

public final class InterestAdapter extends ListAdapter<Interest, RecyclerView.ViewHolder> {
    public final InterestsCarouselViewHolder listener;

    public InterestAdapter(InterestsCarouselViewHolder interestListener, DiffUtil.ItemCallback<Interest> itemCallback) {
        super(itemCallback);
        this.listener = interestListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // getItem reads the list last submitted to the adapter; position must be inside it.
        Interest item = getItem(position);
        // The Tag takes the interest's id and name, with 0.0 as its third argument.
        final Tag tag = new Tag(item.interestId, item.name, 0.0d);
        // The holder caches nothing, so the text view is looked up again on every bind.
        final TextView textView = viewHolder.itemView.findViewById(R.id.homefeed_interest_cell_text);
        textView.setText(item.name);
        // A new listener is set on every bind, so a recycled cell never keeps the previous
        // interest's tag.
        textView.setOnClickListener(new ViewClickListener(this.listener, tag));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return new InterestViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.article_homefeed_section_interest_cell, viewGroup, false));
    }
}

/*
 * Shows search suggestions and their section rows in a RecyclerView list built on SafeListAdapter.
 * The constructor submits the given list, and DIFF_CALLBACK decides how later lists are diffed
 * against the current one. An item's view type depends only on whether it is an EmptyItem, which
 * chooses the title or the item layout. Binding sets the row text by item class, attaches a
 * ViewClickListener to named suggestions and a ClickRouter to the clear button on the row showing
 * the history string.
 */
package com.evsanor.pressreader.android.publications.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import catalog.SearchItem;

import com.bdfm.bdmag.android.R;

import app.dispatch.Logger;

import java.util.List;

import app.home2.SafeListAdapter;
import app.publications2.ViewClickListener;
import app.ui.events.ClickRouter;

public final class SearchSuggestionsAdapter extends SafeListAdapter {
    /**
     * Holds the list given to the constructor; rows are read from getCurrentList instead, so this
     * field does not follow later submitList calls.
     */
    public final List<SearchItem> suggestions;
    /**
     * Nothing in this class assigns the listener, so it stays null until it is set from elsewhere.
     */
    public SuggestionListener listener;
    public static final DiffUtil.ItemCallback<SearchItem> DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(Object o1, Object o2) {
            SearchItem searchItem = (SearchItem) o1;
            SearchItem searchItem2 = (SearchItem) o2;
            Intrinsics.checkNotNullParameter(searchItem, "old");
            Intrinsics.checkNotNullParameter(searchItem2, "new");
            // Items match only when their runtime classes are equal and either the new item is an
            // EmptyItem or both are NamedItem with equal names. Example: NamedItem "news" against
            // "news" matches, but against "sport" it does not, so that row is treated as removed
            // and inserted rather than rebound.
            return Intrinsics.areEqual(Reflection.getOrCreateKotlinClass(searchItem.getClass()), Reflection.getOrCreateKotlinClass(searchItem2.getClass())) && (searchItem2 instanceof SearchItem.EmptyItem || ((searchItem2 instanceof SearchItem.NamedItem) && (searchItem instanceof SearchItem.NamedItem) && Intrinsics.areEqual(((SearchItem.NamedItem) searchItem2).getName(), ((SearchItem.NamedItem) searchItem).getName())));
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            SearchItem searchItem = (SearchItem) oldItem;
            SearchItem searchItem2 = (SearchItem) newItem;
            Intrinsics.checkNotNullParameter(searchItem, "old");
            Intrinsics.checkNotNullParameter(searchItem2, "new");
            // Content equality relies on the items' own equals.
            return Intrinsics.areEqual(searchItem, searchItem2);
        }
    };

    /**
     * The ordinals 0 and 1 serve as the view types.
     */
    public enum SuggestionType {
        Item,
        Title
    }

    public final class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public static final int TYPE_DEFAULT = 0;
        public final TextView titleView;
        public final View clearButton;

        public SuggestionViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(com.bdfm.bdmag.android.R.id.title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById<TextView>(R.id.title)");
            this.titleView = (TextView) findViewById;
            // clearButton can be null because the inflated layout need not contain
            // R.id.clear_button, and every use checks it first.
            this.clearButton = view.findViewById(R.id.clear_button);
        }
    }

    public interface SuggestionListener {
        void onClearHistory();

        void onQuerySubmitted(String str, boolean isArticle);
    }

    public SearchSuggestionsAdapter(List<? extends SearchItem> list) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(list, "data");
        // The wildcard list is cast unchecked, and the same list becomes the first submitted
        // contents.
        this.suggestions = (List<SearchItem>) list;
        submitList((List) list);
    }

    @Override
    public int getItemViewType(int i) {
        // Only EmptyItem rows get the Title type; every other item uses Item.
        return (getCurrentList().get(i) instanceof SearchItem.EmptyItem ? SuggestionType.Title : SuggestionType.Item).ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(suggestionViewHolder, "holder");
        Object o1 = getCurrentList().get(i);
        Intrinsics.checkNotNullExpressionValue(o1, "getItem(position)");
        SearchItem searchItem = (SearchItem) o1;
        Intrinsics.checkNotNullParameter(searchItem, "suggestion");
        if (searchItem instanceof SearchItem.NamedItem) {
            SearchItem.NamedItem namedItem = (SearchItem.NamedItem) searchItem;
            suggestionViewHolder.titleView.setText(namedItem.getName());
            suggestionViewHolder.itemView.setOnClickListener(new ViewClickListener(this, searchItem));
        } else if (searchItem instanceof SearchItem.ErrorItem) {
            // Each header branch sets the clear button's visibility on every bind, because a
            // recycled holder keeps the visibility left by its previous row.
            suggestionViewHolder.titleView.setText(suggestionViewHolder.itemView.getContext().getResources().getString(R.string.history));
            View view = suggestionViewHolder.clearButton;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            View view2 = suggestionViewHolder.clearButton;
            if (view2 != null) {
                view2.setOnClickListener(new ClickRouter(this));
            }
        } else if (searchItem instanceof SearchItem.LoadingItem) {
            suggestionViewHolder.titleView.setText(suggestionViewHolder.itemView.getContext().getResources().getString(R.string.search_trending_title));
            View view3 = suggestionViewHolder.clearButton;
            if (view3 == null) {
                return;
            }
            view3.setVisibility(View.GONE);
        } else if (searchItem instanceof SearchItem.EmptyStateItem) {
            suggestionViewHolder.titleView.setText(suggestionViewHolder.itemView.getContext().getResources().getString(R.string.suggestions));
            View view4 = suggestionViewHolder.clearButton;
            if (view4 == null) {
                return;
            }
            view4.setVisibility(View.GONE);
        } else {
            // An unhandled item class only logs, leaving whatever text the holder already shows.
            Logger.notice("SearchSuggestionsAdapter", Intrinsics.stringPlus("Unknown item ", Reflection.getOrCreateKotlinClass(searchItem.getClass())));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType == SuggestionType.Title.ordinal() ? R.layout.search_suggestion_title : R.layout.search_suggestion_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inflate(\n            when (viewType) {\n                ViewType.Title.ordinal -> R.layout.search_suggestion_title as Int\n                else -> R.layout.search_suggestion_item as Int\n            },\n            parent,\n            false\n        )");
        return new SuggestionViewHolder(view);
    }
}

/*
 * Builds the clear-history link row placed after the history rows. It is styled with search_links
 * and handed to a SearchLinkClickListener given this item. ShowSuggestionsAction reaches the
 * search view through this item's adapter field.
 */
package com.evsanor.pressreader.android.search;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.search.SearchAdapter.ItemType;
import com.evsanor.pressreader.android.search.SearchAdapter.SearchItem;

import links.SearchLinkClickListener;

public class ClearHistoryItem extends SearchItem {

    public final SearchAdapter adapter;

    public ClearHistoryItem(final SearchAdapter adapter, final Object data, final ItemType itemType) {
        adapter.super(null, itemType);
        this.adapter = adapter;
    }

    @Override
    public View bindView(final View view) {
        SearchListItem row = (SearchListItem) view;
        // With no recycled row a new SearchListItem is made; the list only passes back rows of the
        // same view type, so the cast holds.
        if (row == null) row = new SearchListItem(adapter.getContext(), null);

        row.titleView.setTextAppearance(adapter.getContext(), R.style.search_links);
        row.titleView.setText(adapter.getContext().getString(R.string.clear_history));
        row.setOnClickListener(new SearchLinkClickListener(this));
        return row;
    }

}

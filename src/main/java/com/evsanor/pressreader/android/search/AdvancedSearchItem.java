/*
 * Builds the link row that shows the advanced search text in the suggestion list. The row uses the
 * search_links text style and gets a SearchLinkClickListener given this item. It carries no data.
 */
package com.evsanor.pressreader.android.search;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.search.SearchAdapter.ItemType;
import com.evsanor.pressreader.android.search.SearchAdapter.SearchItem;

import links.SearchLinkClickListener;

public class AdvancedSearchItem extends SearchItem {

    public final SearchAdapter adapter;

    public AdvancedSearchItem(final SearchAdapter adapter, final Object data, final ItemType itemType) {
        // The qualified adapter.super call is required because SearchItem is an inner class of
        // SearchAdapter and needs an enclosing instance.
        adapter.super(null, itemType);
        this.adapter = adapter;
    }

    @Override
    public View bindView(final View view) {
        SearchListItem row = (SearchListItem) view;
        if (row == null) row = new SearchListItem(adapter.getContext(), null);

        row.titleView.setTextAppearance(adapter.getContext(), R.style.search_links);
        row.titleView.setText(adapter.getContext().getString(R.string.advanced_search));
        row.setOnClickListener(new SearchLinkClickListener(this));
        return row;
    }

}

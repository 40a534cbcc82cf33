/*
 * Shows one history suggestion as a row. Tapping it calls networkMonitor.openRedeem with the tag
 * "history" and the suggestion text, then puts that text into the adapter's search view query,
 * passing true.
 */
package com.evsanor.pressreader.android.search;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchAdapter.ItemType;
import com.evsanor.pressreader.android.search.SearchAdapter.SearchItem;

import app.di.AppComponent4;
import app.navigation.BaseNavigator;
import search.SuggestionItem;

public class HistoryItem extends SearchItem {

    public final SearchAdapter adapter;

    public HistoryItem(final SearchAdapter adapter, final Object data, final ItemType itemType) {
        adapter.super(data, itemType);
        this.adapter = adapter;
    }

    @Override
    public View bindView(final View view) {
        SearchListItem row = (SearchListItem) view;
        if (row == null) row = new SearchListItem(adapter.getContext(), null);

        // The cast value is kept in a final local so the click listener can capture it; each bind
        // sets a new listener, replacing any left on a recycled row.
        final SuggestionItem suggestion = ((SuggestionItem) data);
        row.titleView.setText(((SuggestionItem) data).text);
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                AppComponent4.getInstance().networkMonitor.openRedeem(BaseNavigator.activityFromContext(adapter.getContext()), "history", suggestion.text);
                adapter.searchView.setQuery(suggestion.text, true);
            }
        });
        return row;
    }
}

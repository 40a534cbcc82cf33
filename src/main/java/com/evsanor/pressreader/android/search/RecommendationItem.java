/*
 * Shows one server recommendation as a row with its text. Tapping it calls
 * networkMonitor.openRedeem with the tag "suggestion" and the text, then puts that text into the
 * adapter's search view query, passing true.
 */
package com.evsanor.pressreader.android.search;

import android.view.View;

import com.evsanor.pressreader.android.core.net.SearchService;
import com.evsanor.pressreader.android.search.SearchAdapter.ItemType;
import com.evsanor.pressreader.android.search.SearchAdapter.SearchItem;

import app.di.AppComponent4;
import app.navigation.BaseNavigator;

public class RecommendationItem extends SearchItem {

    public final SearchAdapter adapter;

    public RecommendationItem(final SearchAdapter adapter, final Object data, final ItemType itemType) {
        adapter.super(data, itemType);
        this.adapter = adapter;
    }

    @Override
    public View bindView(final View view) {
        SearchListItem row = (SearchListItem) view;
        if (row == null) row = new SearchListItem(adapter.getContext(), null);

        // Kept in a final local so the anonymous listener can use it; binding a recycled row
        // replaces its earlier listener, so a tap acts on the text now shown.
        final SearchService.Recommendation recommendation = (SearchService.Recommendation) data;
        row.titleView.setText(((SearchService.Recommendation) data).text);
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                AppComponent4.getInstance().networkMonitor.openRedeem(BaseNavigator.activityFromContext(adapter.getContext()), "suggestion", recommendation.text);
                adapter.searchView.setQuery(recommendation.text, true);
            }
        });
        return row;
    }
}

/*
 * Binds one HotSpotInfo as a list row showing its name, with a HotSpotClickListener given this
 * item and the hot spot.
 */
package com.evsanor.pressreader.android.search;

import android.view.View;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.search.SearchAdapter.ItemType;
import com.evsanor.pressreader.android.search.SearchAdapter.SearchItem;

import hotspots.HotSpotClickListener;

public class HotSpotItem extends SearchItem {

    public final SearchAdapter adapter;

    public HotSpotItem(final SearchAdapter adapter, final Object data, final ItemType itemType) {
        adapter.super(data, itemType);
        this.adapter = adapter;
    }

    @Override
    public View bindView(final View view) {
        SearchListItem row = (SearchListItem) view;
        // A null view means nothing to recycle, so a new SearchListItem is made; otherwise the
        // recycled row is rebound and its click listener replaced.
        if (row == null) row = new SearchListItem(adapter.getContext(), null);

        HotSpotInfo hotSpot = (HotSpotInfo) data;
        row.titleView.setText(hotSpot.name);
        row.setOnClickListener(new HotSpotClickListener(this, hotSpot));
        return row;
    }

}

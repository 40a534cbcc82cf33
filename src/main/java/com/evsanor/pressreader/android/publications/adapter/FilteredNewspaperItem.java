/*
 * A catalog issue item whose clicks run the inherited IssueItem handling and then post true to the
 * filterEvents stream of AppComponent4.getInstance().
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.content.Context;
import android.view.View;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import io.reactivex.disposables.CompositeDisposable;

import app.catalog.issue.IssueItem;

public final class FilteredNewspaperItem extends IssueItem {
    public FilteredNewspaperItem(CatalogItem catalogItem, String str, NewspaperFilter.FilterMode filterMode, CompositeDisposable disposableGroup, int i, int i2, boolean z, boolean z2) {
        // Arguments are reordered for IssueItem: the two ints sit after the query, the seventh
        // argument is always false, and the filter mode comes last.
        super(catalogItem, disposableGroup, str, i, i2, z, false, z2, filterMode);
    }

    @Override
    public void onClick(Context context, View view, boolean isLongPress) {
        super.onClick(context, view, isLongPress);
        // Posted after super.onClick so the filter event follows the regular click behaviour.
        AppComponent4.getInstance().filterEvents.post(true);
    }
}

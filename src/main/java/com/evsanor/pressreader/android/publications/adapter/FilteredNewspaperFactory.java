/*
 * Builds view-model items for a filtered newspaper listing. The constructor forwards its arguments
 * to StorageSettings in a different order and keeps its own copies of point, query and filter. For
 * each catalog item, createViewModel combines those copies with the inherited subscription,
 * readerEnabled and linkedService fields into a FilteredNewspaperItem.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.graphics.Point;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import kotlin.jvm.internal.Intrinsics;

import app.catalog.issue.IssueItem;

import app.publications2.StorageSettings;

import io.reactivex.disposables.CompositeDisposable;

public final class FilteredNewspaperFactory extends StorageSettings {
    public final Point point;
    public final String query;
    public final NewspaperFilter.FilterMode filter;

    public FilteredNewspaperFactory(Point point, String str, NewspaperFilter.FilterMode filterMode, boolean z, CompositeDisposable disposableGroup) {
        super(str, point, z, disposableGroup, filterMode, null, null, 96);
        this.point = point;
        this.query = str;
        this.filter = filterMode;
    }

    @Override
    public IssueItem createViewModel(CatalogItem catalogItem) {
        Intrinsics.checkNotNullParameter(catalogItem, "newspaper");
        // The two ints are point.x and then point.y, taken from the point given to the
        // constructor.
        return new FilteredNewspaperItem(catalogItem, this.query, this.filter, this.subscription, this.point.x, this.point.y, this.readerEnabled, this.linkedService);
    }
}

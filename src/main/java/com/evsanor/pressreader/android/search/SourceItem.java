/*
 * Binds one catalog publication as a SearchPublicationView row. The row shows the title, gets a
 * SourceClickListener given this item and the publication, and shows the issue date formatted by
 * the formatter shared across source rows.
 */
package com.evsanor.pressreader.android.search;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.search.SearchAdapter.ItemType;
import com.evsanor.pressreader.android.search.SearchAdapter.SearchItem;

import java.text.SimpleDateFormat;
import java.util.Date;

import search.SearchPublicationView;
import searchbase.SourceClickListener;

public class SourceItem extends SearchItem {

    public final SimpleDateFormat dateFormat;
    public final SearchAdapter adapter;

    public SourceItem(final SearchAdapter adapter, final Object data, final ItemType itemType, final SimpleDateFormat dateFormat) {
        adapter.super(data, itemType);
        this.adapter = adapter;
        this.dateFormat = dateFormat;
    }

    @Override
    public View bindView(final View view) {
        SearchPublicationView row = (SearchPublicationView) view;
        // Rows of this type are SearchPublicationView, not SearchListItem, and reach here only as
        // recycled views of the Sources type.
        if (row == null) row = new SearchPublicationView(adapter.getContext(), null);

        CatalogItem catalogItem = (CatalogItem) data;
        row.titleView.setText(catalogItem.title);
        row.setOnClickListener(new SourceClickListener(this, catalogItem));

        Date date = catalogItem.issueDate;
        // Visibility is set in both branches because a recycled row may keep a date from an
        // earlier publication; a null date hides the line.
        if (date != null) {
            row.descriptionView.setText(dateFormat.format(date));
            row.descriptionView.setVisibility(View.VISIBLE);
        } else {
            row.descriptionView.setVisibility(View.GONE);
        }

        return row;
    }
}

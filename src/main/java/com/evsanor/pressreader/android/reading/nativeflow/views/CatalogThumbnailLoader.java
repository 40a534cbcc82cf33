/*
 * Supplies the image request for a catalog item's thumbnail by passing the item to
 * IssueImageRequest and asking its buildScaledRequest for a width that SizeSnapper.snapWidth gives
 * for 80.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.view.View;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.render.IssueImageRequest;
import app.render.SizeSnapper;

public class CatalogThumbnailLoader extends IssueImageRequest {

    public CatalogThumbnailLoader(NewspaperListView.CatalogAdapter catalogAdapter, final CatalogItem newspaper) {
        super(newspaper);
    }

    @Override
    public RequestBuilder<Bitmap> createRequest(View view) {
        // The view goes to the inherited builder unchanged; this class adds only the requested
        // width.
        return buildScaledRequest(view, SizeSnapper.snapWidth(80));
    }
}

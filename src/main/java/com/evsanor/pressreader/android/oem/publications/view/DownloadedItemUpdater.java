/*
 * Binds one downloaded issue's thumbnail as a two-argument Kotlin function. Given the library view
 * model and the item list, it builds a LibraryItemThumbnail from the item at the captured
 * position, the adapter's subscription, and the model's title, size, selection state and loading
 * state. It then binds that thumbnail to the captured holder's thumbnail view.
 */
package com.evsanor.pressreader.android.oem.publications.view;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.catalog.issue.LibraryItemThumbnail;
import app.common.ServiceIssueInfo;

import java.util.List;

import mylibrary.MyLibraryViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class DownloadedItemUpdater extends Lambda implements Function2 {

    public final DownloadedView.DownloadsAdapter.ThumbnailHolder holder;
    public final int position;
    public final DownloadedView.DownloadsAdapter downloadedView;

    public DownloadedItemUpdater(DownloadedView.DownloadsAdapter.ThumbnailHolder holder, int position, DownloadedView.DownloadsAdapter downloadedView) {
        // Arity two, matching invoke's model and item list.
        super(2);
        this.holder = holder;
        this.position = position;
        this.downloadedView = downloadedView;
    }

    @Override
    public Object invoke(Object theModel, Object theItems) {
        MyLibraryViewModel model = (MyLibraryViewModel) theModel;
        // position must be a valid index into items, or get throws.
        List items = (List) theItems;
        Intrinsics.checkNotNullParameter(model, "theModel");
        Intrinsics.checkNotNullParameter(items, "theItems");
        holder.thumbnail.bind(
                new LibraryItemThumbnail((ServiceIssueInfo) items.get(position),
                        downloadedView.subscription,
                        model.title,
                        model.width,
                        model.height,
                        model.selectedItemsState,
                        model.loadingState,
                        null,
                        null));
        // Returns Unit, as Kotlin expects of a function with no result.
        return Unit.INSTANCE;
    }

}

/*
 * Wraps a catalog item as a search-result thumbnail whose click keeps the base behaviour and then
 * reports a publication-search click to the application-wide network monitor.
 */
package app.publications2;

import android.content.Context;
import android.view.View;

import app.di.AppComponent4;
import app.catalog.issue.ThumbnailItem;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Search-result thumbnail that runs the base click and then tracks the publication click.
 */
public final class NewspaperItem extends ThumbnailItem
{
    @Override
    public void onClick(final Context context, final View view, final boolean flag) {
        super.onClick(context, view, flag);
        // Runs only after super.onClick returns, so the report follows whatever the base click
        // does.
        AppComponent4.getInstance().networkMonitor.searchPublicationClick(false);
    }

    public NewspaperItem(final CatalogItem catalogItem, final CompositeDisposable compositeDisposable, final String baseUrl, final int width, final int height) {
        super(catalogItem, compositeDisposable, baseUrl, width, height, false, false, false, null, 480);
    }
}

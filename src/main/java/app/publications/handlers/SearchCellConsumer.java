/*
 * Receives the image URL resolved for an interest cell and, if the URL is non-null and the cell
 * still carries the captured tag, asks the loader's listener to fetch the image at the captured
 * width. The bitmap comes back through a CellBitmapSetter built with the same cell and tag, so the
 * tag is checked here and again when the bitmap is ready.
 */
package app.publications.handlers;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class SearchCellConsumer implements Consumer {
    public final SearchResultsInterestCell cell;
    public final int tag;
    public final InterestImageLoader owner;
    public final int width;

    public SearchCellConsumer(SearchResultsInterestCell cell, int tag, InterestImageLoader owner, int width) {
        this.cell = cell;
        this.tag = tag;
        this.owner = owner;
        this.width = width;
    }

    @Override
    public final void accept(Object obj) {
        SearchResultsInterestCell searchResultsInterestCell = this.cell;
        int cellTag = this.tag;
        InterestImageLoader interestImageLoader = this.owner;
        int imageWidth = this.width;
        String str = (String) obj;
        // Null captured values throw here before anything is loaded.
        Intrinsics.checkNotNullParameter(searchResultsInterestCell, "$cell");
        Intrinsics.checkNotNullParameter(interestImageLoader, "this$0");
        // A cell retagged between pre-draw and URL delivery gets no request; for example it now
        // shows interest 12 when 5 was captured.
        if (str != null && Intrinsics.areEqual(searchResultsInterestCell.getTag(), Integer.valueOf(cellTag))) {
            InterestImageLoader.Listener listener = interestImageLoader.listener;
            // Without a listener the URL is dropped.
            if (listener != null) {
                listener.loadImage(str, imageWidth, new CellBitmapSetter(searchResultsInterestCell, cellTag));
            }
        }
    }
}

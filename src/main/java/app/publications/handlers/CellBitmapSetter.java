/*
 * Callback that applies a loaded bitmap to a search-results interest cell, but only if the cell's
 * tag still equals the tag captured when the load began.
 */
package app.publications.handlers;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CellBitmapSetter extends Lambda implements Function1 {
    public final SearchResultsInterestCell cell;
    public final int tag;

    public CellBitmapSetter(SearchResultsInterestCell searchResultsInterestCell, int tag) {
        // Arity 1 tells the Kotlin runtime this lambda takes one argument.
        super(1);
        this.cell = searchResultsInterestCell;
        this.tag = tag;
    }

    @Override
    public Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        Intrinsics.checkNotNullParameter(bitmap, "image");
        // If the cell was retagged while the image loaded, the image is dropped; for example a
        // load started with tag 7 is ignored once the cell's tag is 9.
        if (Intrinsics.areEqual(this.cell.getTag(), Integer.valueOf(this.tag))) {
            this.cell.setBitmap(bitmap);
        }
        return Unit.INSTANCE;
    }
}

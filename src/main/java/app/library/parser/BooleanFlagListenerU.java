/*
 * Sets a library item's isCached field from the text of a parsed XML element, and only the exact
 * text "1" yields true.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.common.Holder;

public class BooleanFlagListenerU implements EndTextElementListener {
    public final Holder<MyLibraryItem> holder;

    public BooleanFlagListenerU(final MyLibraryCatalog catalog, final Holder<MyLibraryItem> item) {
        holder = item;
    }

    @Override
    public void end(String body) {
        final MyLibraryItem item = holder.value;
        // The holder is read when the element closes, so the item stored there at that moment is
        // updated. When the holder is empty, the body is dropped.
        if (item != null) {
            item.isCached = "1".equals(body);
        }
    }
}

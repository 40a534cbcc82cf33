/*
 * Sets the current library item's sourceUrl from the element text with all whitespace removed,
 * including line breaks inside it. While the holder has no item, nothing changes.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class WhitespaceStrippingListener implements EndTextElementListener {

    public final Holder holder;

    public WhitespaceStrippingListener(MyLibraryCatalog catalog, Holder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String str) {
        if (holder.value != null) {
            ((MyLibraryItem) holder.value).sourceUrl = str.replaceAll("\\s", "");
        }
    }

}

/*
 * Stores the element text with every whitespace character removed as the current library item's
 * defaultTitle, so " a b " becomes "ab". Nothing happens while the holder has no item.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class PrimaryKeyListener implements EndTextElementListener {
    public final Holder holder;

    public PrimaryKeyListener(MyLibraryCatalog catalog, Holder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        if (holder.value != null) {
            ((MyLibraryItem) holder.value).defaultTitle = body.replaceAll("\\s", "");
        }
    }
}

/*
 * Parser callback for the highlighted flag of the current library item: only the exact text "1"
 * gives true, and it is ignored while the holder has no item.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class HighlightedFlagListener implements EndTextElementListener {
    public final Holder<MyLibraryItem> holder;

    public HighlightedFlagListener(MyLibraryCatalog catalog, Holder<MyLibraryItem> holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        if (holder.value != null) {
            holder.value.isHighlighted = "1".equals(body);
        }
    }
}

/*
 * Parser callback for the searchable flag of the current library item, true only for the text "1"
 * and skipped while no item is held.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class SearchableFlagListener implements EndTextElementListener {
    public final Holder<MyLibraryItem> holder;

    public SearchableFlagListener(MyLibraryCatalog catalog, Holder<MyLibraryItem> holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        if (holder.value != null) {
            holder.value.isSearchable = "1".equals(body);
        }
    }
}

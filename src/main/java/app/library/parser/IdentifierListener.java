/*
 * End-of-text listener that stores the element text as the current library item's issueCode. It
 * then sets the item's expiryDate from the last open time the stats database returns for that
 * code, and does nothing while the holder has no item.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;
import app.mylibrary.db.MyLibraryStatsDbAdapter;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class IdentifierListener implements EndTextElementListener {

    public final Holder holder;

    public IdentifierListener(MyLibraryCatalog catalog, Holder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        if (holder.value != null) {
            ((MyLibraryItem) holder.value).issueCode = body;
            ((MyLibraryItem) holder.value).expiryDate = MyLibraryStatsDbAdapter.getLastOpenTime(body);
        }
    }
}

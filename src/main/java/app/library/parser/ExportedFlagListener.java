/*
 * Parser callback for the exported flag of the current library item: true only for the exact text
 * "1", and skipped while the holder has no item.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class ExportedFlagListener implements EndTextElementListener {
    public final Holder<MyLibraryItem> holder;

    public ExportedFlagListener(MyLibraryCatalog catalog, Holder<MyLibraryItem> holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        if (holder.value != null) {
            holder.value.isExported = "1".equals(body);
        }
    }
}

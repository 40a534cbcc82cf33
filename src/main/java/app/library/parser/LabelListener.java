/*
 * End-of-text listener that copies the element text unchanged into the current library item's
 * title. The write is skipped while the holder has no item.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class LabelListener implements EndTextElementListener {

    public final Holder holder;

    public LabelListener(MyLibraryCatalog catalog, Holder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String title) {
        if (holder.value != null) {
            ((MyLibraryItem) holder.value).title = title;
        }
    }

}

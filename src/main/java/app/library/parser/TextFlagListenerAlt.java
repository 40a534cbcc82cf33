/*
 * Sets the purchased flag of the item that the shared holder currently points at whenever an
 * element's text ends; the catalog argument is not kept.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import app.common.Holder;

public class TextFlagListenerAlt implements EndTextElementListener {

    public final Holder target;

    public TextFlagListenerAlt(MyLibraryCatalog myLibraryCatalog, Holder publicationHolder) {
        target = publicationHolder;
    }

    @Override
    public void end(String body) {
        // Any text other than exactly "1", including empty text, clears the flag, and with no
        // current item the text is ignored.
        Object item = target.value;
        // The element text "1" marks the current item as purchased.
        if (item != null) {
            ((MyLibraryItem) item).isPurchased = "1".equals(body);
        }
    }
}

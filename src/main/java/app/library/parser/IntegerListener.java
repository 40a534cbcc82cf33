/*
 * Sets the current library item's radioMode from the element text after removing all whitespace,
 * so " 2 " gives 2. Non-numeric text throws NumberFormatException.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class IntegerListener implements EndTextElementListener {

    public final Holder holder;


    public IntegerListener(MyLibraryCatalog catalog, Holder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String str) {
        if (holder.value != null) {
            ((MyLibraryItem) holder.value).radioMode = Integer.parseInt(str.replaceAll("\\s", ""));
        }
    }
}

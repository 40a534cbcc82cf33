/*
 * End-of-text listener that parses the element text as a yyyy-MM-dd date into the current library
 * item's issueDate.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateParseListener implements EndTextElementListener {

    public final Holder holder;

    public DateParseListener(MyLibraryCatalog catalog, Holder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        // Builds a new US-locale formatter on each call. On ParseException the trace is printed
        // and issueDate keeps its old value.
        try {
            ((MyLibraryItem) holder.value).issueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(body);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Background task that calls delete on each item of the list returned by getItemsCopy, and then
 * clears the catalog's reported stats.
 */
package app.library.parser;

import app.common.TaskExecutor;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.List;

public class RefreshAllTask extends TaskExecutor.Task {
    public final MyLibraryCatalog library;

    public RefreshAllTask(MyLibraryCatalog MyLibraryItem, String name) {
        super(name);
        this.library = MyLibraryItem;
    }

    @Override
    public void run() {
        List<MyLibraryItem> itemsCopy = library.getItemsCopy();
        for (MyLibraryItem item : itemsCopy) {
            item.delete();
        }
        // Runs only after every item's delete has returned without throwing.
        MyLibraryCatalog.cleanReportedStats(library);
    }

}

/*
 * Sets or clears the prevent-cleanup flag on every item currently selected in MyLibraryViewModel.
 * It writes the flag first to each object's isDirty field, then to the my_library_items table,
 * where each row is found by a ROWID equal to the item's storageId. MyLibraryViewModel runs it on
 * an io thread before re-reading the items.
 */
package mylibrary;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.di.AppComponent4;

import java.text.SimpleDateFormat;
import java.util.List;

public final class PreventCleanupTask implements io.reactivex.functions.Action {

    public final MyLibraryViewModel owner;
    public final boolean preventCleanup;

    public PreventCleanupTask(MyLibraryViewModel owner, boolean preventCleanup) {
        this.owner = owner;
        this.preventCleanup = preventCleanup;
    }

    @Override
    public final void run() {
        final MyLibraryViewModel viewModel = owner;
        final boolean flag = preventCleanup;
        for (MyLibraryItem item : viewModel.selectedItems) {
            item.isDirty = flag;
        }

        // The database loop works on a snapshot list, so later changes to the selection do not
        // affect it.
        List<MyLibraryItem> items = kotlin.collections.CollectionsKt.toList(viewModel.selectedItems);
        ThreadLocal<SimpleDateFormat> dateFormat = MyLibraryItemDbAdapter.localDateFormat;
        // With nothing selected, no database work is done.
        if (!items.isEmpty()) {
            SQLiteDatabase database = AppComponent4.getInstance().dbHelper.getDatabase();
            database.beginTransaction();
            // One ContentValues is reused, and each put replaces the previous item's value.
            ContentValues values = new ContentValues();
            try {
                for (MyLibraryItem item : items) {
                    values.put("prevent_cleanup", Integer.valueOf(item.isDirty ? 1 : 0));
                    AppComponent4.getInstance().dbHelper.getDatabase()
                            .update("my_library_items", values, "ROWID = " + item.storageId, null);
                }
                // Marked successful only after every update. An exception skips this line, so
                // endTransaction in the finally block rolls all rows back.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }
}

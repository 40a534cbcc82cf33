/*
 * Database helpers for the pages table, scoped by a library item's storageId. createStatements
 * holds the index that both the delete and the query filter on.
 */
package pagedb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import base.DbQuery;

public class ArticleScripts extends DbQuery
{
    public static final String[] createStatements = new String[] {
            "CREATE INDEX pages_idx_by_my_library_item_id ON pages(my_library_item_id);"
    };

    public static void deletePages(MyLibraryItem item)
    {
        SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getDatabase();
        // With no database available, the delete is skipped silently.
        if (db == null)
            return;

        try {
            // The storageId is written into the where clause as text. An SQLiteException is
            // printed and not rethrown, so callers can't tell whether the delete happened.
            db.delete("pages", "my_library_item_id = " + item.storageId, null);
        }
        catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }

    public static Cursor queryPages(
            MyLibraryItem item)
    {
        // storageId is bound as the selection argument rather than concatenated, and the database
        // comes from the same core as in deletePages.
        return DbQuery.query(AppComponent4.getInstance().pressReaderCore.getDatabase(), "pages",
                new String[] { "DISTINCT page_number", "*" },
                "my_library_item_id = ?", new String[] { String.valueOf(item.storageId) },
                "page_number");
    }

    /**
     * Protected, so the class is only reached through its static members or subclasses.
     */
    protected ArticleScripts()
    {
        super(0);
    }
}

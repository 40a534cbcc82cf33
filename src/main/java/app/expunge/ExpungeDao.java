/*
 * Removes the expunge rows tied to one library item from the app database, and lists the statement
 * that indexes their item id column.
 */
package app.expunge;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import base.DbQuery;

public class ExpungeDao extends DbQuery
{
    public static final String[] INDEX_STATEMENTS;
    
    static {
        INDEX_STATEMENTS = new String[] { "CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);" };
    }
    
    protected ExpungeDao() {
        super(0);
    }
    
    public static void deleteForItem(final MyLibraryItem myLibraryItem) {
        final SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getDatabase();
        // With no open database the call does nothing.
        if (database == null) {
            return;
        }
        try {
            // The storage id is appended straight into the WHERE clause with no bound arguments,
            // so rows are matched on its string form.
            final StringBuilder sb = new StringBuilder("my_library_item_id = ");
            sb.append(myLibraryItem.storageId);
            database.delete("expunges", sb.toString(), (String[])null);
        }
        catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }
}

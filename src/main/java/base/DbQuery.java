package base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import app.di.AppComponent4;

/**
 * Base of the app's table classes, with the query helpers they share. Every query answers null
 * when the database is missing or the query fails; callers check the cursor for null.
 */
public class DbQuery {
    private static final String LOG_TAG = "DbQuery";

    /** What the table passes up: 4 for the catalog tables that are used as instances, 0 otherwise. */
    protected final int mode;

    public DbQuery() {
        this(0);
    }

    public DbQuery(int mode) {
        this.mode = mode;
    }

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
                               String[] selectionArgs, String orderBy) {
        if (db == null) return null;
        try {
            return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "query on " + table + " failed", e);
            return null;
        }
    }

    /** Runs sql with its values given as parameters on the app's shared database. */
    public static Cursor query(String sql, String[] selectionArgs) {
        return rawQuery(sql, selectionArgs);
    }

    public static Cursor rawQuery(String sql, String[] selectionArgs) {
        SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getOpenDatabase();
        if (db == null) return null;
        try {
            return db.rawQuery(sql, selectionArgs);
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "query failed: " + sql, e);
            return null;
        }
    }
}

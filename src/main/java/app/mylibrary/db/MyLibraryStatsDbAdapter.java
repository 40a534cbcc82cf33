/*
 * Reads and prunes per-issue statistics rows in the my_library_stats table, keyed by issue_id.
 * createStatements supplies an index on that column, which both methods filter by. Both fetch the
 * database from the app component on each call, bind the issue code as a query argument and
 * swallow failures, so a delete can silently do nothing and a lookup returns null.
 */
package app.mylibrary.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.annotation.Nullable;

import app.di.AppComponent4;

import app.dispatch.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import base.DbQuery;

public class MyLibraryStatsDbAdapter extends DbQuery {

    /**
     * Index on issue_id, matching the issue_id filters in deleteStats and getLastOpenTime.
     */
    public static final String[] createStatements = new String[]{
            "CREATE INDEX my_library_stats_idx_by_issue_id ON my_library_stats(issue_id);"
    };

    /**
     * Deletes only this issue's rows whose reported column is 1, leaving rows not yet reported in
     * place. The code is bound through whereArgs, so it needs no quoting; without a database
     * nothing happens.
     */
    public static void deleteStats(String issueCode) {
        final SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getDatabase();
        if (db == null) return;

        try {
            String whereClause = "issue_id=? AND reported=1";
            String[] whereArgs = {issueCode};
            db.delete("my_library_stats", whereClause, whereArgs);
        } catch (SQLiteException e) {
            Logger.error("MyLibraryStatsDbAdapter", "Deleting statistics for issue " + issueCode + " from DB failed", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the open_time of the first row for the issue, parsed as yyyy-MM-dd HH:mm by a new
     * format object per call. The query sets no order, so with several rows which one comes first
     * is not fixed here. No row, a missing database, or text that doesn't parse all end in null,
     * with any exception printed.
     */
    @Nullable
    public static Date getLastOpenTime(final String issueCode) {
        Cursor cursor = null;

        try {
            final String[] projection = {"open_time"};
            final String where = "issue_id=?";
            final String[] values = {issueCode};

            cursor = query(
                    AppComponent4.getInstance().pressReaderCore.getDatabase(),
                    "my_library_stats",
                    projection, where, values, null
            );

            if (cursor != null && cursor.getCount() != 0 && cursor.moveToNext()) {
                final String openTimeString = cursor.getString(0);
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(openTimeString);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    protected MyLibraryStatsDbAdapter() {
        super(0);
    }
}

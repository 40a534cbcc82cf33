/*
 * Writes reading-statistics rows, each a type code and a message, into the reading_map_sta table,
 * and supplies an index on that table's type column.
 */
package app.statistics;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.di.AppComponent4;

import base.DbQuery;

public class ReadingStats extends DbQuery {
    public static final String[] INDEX_SQL =
            new String[] {"CREATE INDEX reading_map_sta_idx_by_type ON reading_map_sta(type);"};

    public static void insertStat(int type, String message){
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("message", message);
        AppComponent4 component = AppComponent4.getInstance();
        SQLiteDatabase db = component.pressReaderCore.getDatabase();
        // With no open database the stat is dropped silently; any exception from the insert is
        // printed and swallowed, so callers never see a failure.
        if (db != null) {
            try {
                db.insert("reading_map_sta", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected ReadingStats() {
        super(0);
    }
}

package db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.di.AppComponent4;

import issue.IssueReader;

/**
 * Reads the saved listening position of a newspaper issue (table newspaper_radio: current article,
 * current section and the opened article ids) for one service.
 */
public final class RadioDao {

    private RadioDao() {
    }

    /** The issue's saved rows for the service, or null when the database can't be opened. */
    public static Cursor queryState(long serviceId, IssueReader issueReader) {
        SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getOpenDatabase();
        if (database == null) {
            return null;
        }
        return database.query("newspaper_radio", null, "SERVICE_ID=? AND ISSUE_ID=?",
                new String[]{String.valueOf(serviceId), issueReader.jumpArticleKey}, null, null, null);
    }
}

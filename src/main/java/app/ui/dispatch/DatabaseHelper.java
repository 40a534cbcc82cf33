package app.ui.dispatch;

import android.database.Cursor;

import mappers.CursorMapper;
import queries.QueryResult;

/**
 * Runs raw SQL queries for the dispatchers: a Query gets the open database and gives the result;
 * mapResults turns a query's cursor into rows.
 */
public final class DatabaseHelper {

    /** Work done on the open database (an android.database.sqlite.SQLiteDatabase). */
    public interface Query {
        Object apply(Object database);
    }

    /** Every row of the cursor mapped by mapper, in cursor order; the cursor is closed. */
    public static QueryResult mapResults(Cursor cursor, CursorMapper mapper) {
        QueryResult result = new QueryResult();
        try {
            while (cursor.moveToNext()) {
                result.rows.add(mapper.map(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}

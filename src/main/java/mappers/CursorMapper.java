package mappers;

import android.database.Cursor;

import java.util.Map;

import app.ui.dispatch.DatabaseHelper;
import queries.QueryResult;

/**
 * Reads the current cursor row into a new QueryRow: the columns named in the map's keys (all the
 * cursor's columns when the map is empty), with the template row's values as defaults.
 */
public final class CursorMapper {
    public final DatabaseHelper helper;
    public final Map<String, ?> columns;
    public final QueryResult.QueryRow template;

    public CursorMapper(DatabaseHelper helper, Map<String, ?> columns, QueryResult.QueryRow template) {
        this.helper = helper;
        this.columns = columns;
        this.template = template;
    }

    public QueryResult.QueryRow map(Cursor cursor) {
        QueryResult.QueryRow row = new QueryResult.QueryRow();
        if (template != null) {
            row.values.putAll(template.values);
        }
        Iterable<String> names = columns == null || columns.isEmpty()
                ? java.util.Arrays.asList(cursor.getColumnNames()) : columns.keySet();
        for (String name : names) {
            int index = cursor.getColumnIndex(name);
            if (index < 0) {
                continue;
            }
            switch (cursor.getType(index)) {
                case Cursor.FIELD_TYPE_NULL:
                    row.values.put(name, null);
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    row.values.put(name, cursor.getLong(index));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    row.values.put(name, cursor.getDouble(index));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    row.values.put(name, cursor.getBlob(index));
                    break;
                default:
                    row.values.put(name, cursor.getString(index));
            }
        }
        return row;
    }
}

/*
 * Stores FilterState groups in newspaper_group and reads them back. insert2 writes one group and
 * serialises its tags to JSON in cids, and fromCursor rebuilds groups from a cursor by parsing
 * cids back with Gson. Both methods use the same column mapping: timestamp to service_id, count to
 * min_items and title to name.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import catalog.FilterState;

import com.google.gson.Gson;

import app.di.AppComponent4;

import java.util.ArrayList;
import java.util.List;

import base.DbQuery;

import sql.ClauseFactory;

public class NewspaperGroupTable extends DbQuery {

	public static final String[] CREATE_INDEXES = {
		"CREATE INDEX newspaper_group_idx_by_service_id ON newspaper_group(service_id);",		
		"CREATE INDEX newspaper_group_idx_by_name ON newspaper_group(name);",		
	};

	public NewspaperGroupTable() {
		super(4);
	}

	public static void deleteByServiceId(SQLiteDatabase db, long serviceId){
		db.delete("newspaper_group", ClauseFactory.clause("service_id=", serviceId), null);
	}

	public void insert2(FilterState group){
		ContentValues values = new ContentValues();
		values.put("service_id", group.timestamp);
		values.put("min_items", group.count);
		values.put("name", group.title);
		values.put("cids", new Gson().toJson(group.tags));

		// Unlike the static methods, this writes to the database opened by the app component, not
		// to one passed in.
		SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getOpenDatabase();
		db.insert("newspaper_group", null, values);
	}

	/**
	 * Consumes and closes the cursor; a null cursor yields an empty list.
	 */
	public List<FilterState> fromCursor(Cursor cursor){
		List<FilterState> groups = new ArrayList<>();
		try {
			if (cursor != null) {
				final int serviceId = cursor.getColumnIndex("service_id");
				final int minItems = cursor.getColumnIndex("min_items");
				final int name = cursor.getColumnIndex("name");
				final int cids = cursor.getColumnIndex("cids");
				while (cursor.moveToNext()) {
					FilterState g = new FilterState();
					g.timestamp = cursor.getLong(serviceId);
					g.count = cursor.getInt(minItems);
					g.title = cursor.getString(name);
					String c = cursor.getString(cids);
					// Rows whose cids text is empty or parses to an empty list are dropped, so
					// "[]" gives no group.
					if (!TextUtils.isEmpty(c)) {
						g.tags = new Gson().fromJson(c, List.class);
						if (g.tags != null && !g.tags.isEmpty()){
							groups.add(g);
						}
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return groups;
	}
}

/*
 * Holds the cid index for my_library_recent_orders and deletes one service's rows.
 */
package app.catalog.db;

import android.database.sqlite.SQLiteDatabase;

public class MyLibraryRecentOrdersTable {
	public static final String[] CREATE_INDEXES = {
			"CREATE INDEX my_library_recent_orders_idx_by_cid ON my_library_recent_orders(cid);",

	};

	public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
		// A failed delete is only printed and is never passed to the caller.
		try {
			db.delete("my_library_recent_orders", "service_id=?", new String[]{String.valueOf(serviceId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

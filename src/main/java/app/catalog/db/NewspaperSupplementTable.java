/*
 * Links supplement cids to parent cids in newspaper_supplement, per service. insertAll writes one
 * row per parent for a single cid through a shared InsertHelper. insert writes one row and only
 * prints failures, and deleteByServiceId clears one service's rows. CREATE_INDEXES covers
 * service_id, cid and parent_cid.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import sql.ClauseFactory;

import java.util.Collection;

public class NewspaperSupplementTable {

	public static final String[] CREATE_INDEXES = {
		"CREATE INDEX newspaper_supplement_idx_by_service_id ON newspaper_supplement(service_id);",		
		"CREATE INDEX newspaper_supplement_idx_by_cid ON newspaper_supplement(cid);",		
		"CREATE INDEX newspaper_supplement_idx_by_parent_cid ON newspaper_supplement(parent_cid);",		
	};

	public static void insertAll(SQLiteDatabase db, String cid, long serviceId, Collection<String> items){
		DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "newspaper_supplement");
		final int servideIdIndex = helper.getColumnIndex("service_id");
		final int parentCidIndex = helper.getColumnIndex("parent_cid");
		final int cidIndex = helper.getColumnIndex("cid");

		try {
			// Each element is a parent cid, while cid and serviceId repeat on every row, so
			// parents ["a","b"] give two rows with the same cid.
			for (String parentCid : items) {
				helper.prepareForInsert();
				helper.bind(servideIdIndex, serviceId);
				helper.bind(parentCidIndex, parentCid);
				helper.bind(cidIndex, cid);
				helper.execute();
			}
		} finally {
			// Closing in finally releases the helper even when an insert throws.
			helper.close();
		}
	}

	public static void deleteByServiceId(SQLiteDatabase db, long serviceId){
		db.delete("newspaper_supplement", ClauseFactory.clause("service_id=", serviceId), null);
	}

	public static void insert(SQLiteDatabase db, long serviceId, String parentCid, String cid){
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("parent_cid", parentCid);
		values.put("service_id", serviceId);
		try {
			db.insert("newspaper_supplement", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

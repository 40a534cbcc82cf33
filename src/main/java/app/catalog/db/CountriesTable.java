/*
 * Bulk-loads countries into the countries table with one InsertHelper and deletes one service's
 * countries; CREATE_INDEXES indexes iso_code.
 */
package app.catalog.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import sql.ClauseFactory;

import catalog.Country;

import java.util.Collection;

import base.DbQuery;

public class CountriesTable extends DbQuery {
	public static final String[] CREATE_INDEXES = {
			"CREATE INDEX countries_idx_by_iso_code ON countries(iso_code);",
			
	};
	public static void insertAll(SQLiteDatabase db, Collection<Country> items){
		DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "countries");

		// Indexes are resolved once before the loop, and the finally block closes the helper
		// whether or not a row fails.
		final int servideIdIndex = helper.getColumnIndex("service_id");
		final int isoCodeIndex = helper.getColumnIndex("iso_code");
		final int nameIndex = helper.getColumnIndex("name");

		try {
			for (Country item : items) {
				helper.prepareForInsert();
				helper.bind(servideIdIndex, item.serviceId);
				helper.bind(isoCodeIndex, item.isoCode);
				helper.bind(nameIndex, item.name);
				helper.execute();
			}
		} finally {
			helper.close();
		}
	}

	public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
		// ClauseFactory builds the where clause from the column prefix and the id, so no bind
		// arguments are passed.
		db.delete("countries", ClauseFactory.clause("service_id=", serviceId), null);
	}

	protected CountriesTable() {
		super(0);
	}
}

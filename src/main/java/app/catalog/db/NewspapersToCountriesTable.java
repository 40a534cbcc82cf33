/*
 * Indexes newspapers_to_countries by newspaper cid and country iso code, and removes one service's
 * country mappings.
 */
package app.catalog.db;

import android.database.sqlite.SQLiteDatabase;

import sql.ClauseFactory;

import base.DbQuery;

public class NewspapersToCountriesTable extends DbQuery {

	public static final String[] CREATE_INDEXES = {
			"CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid ON newspapers_to_countries(newspaper_cid);",
			"CREATE INDEX newspapers_to_countries_idx_by_country_iso_code ON newspapers_to_countries(country_iso_code);",
		
	};

	public NewspapersToCountriesTable() {
		super(4);
	}

	public void deleteByServiceId(SQLiteDatabase db, long serviceId){
		// Rows match on newspaper_service_id, not service_id; ClauseFactory builds the clause and
		// no bind arguments are passed.
		db.delete("newspapers_to_countries", ClauseFactory.clause("newspaper_service_id=", serviceId), null);
		
	}
}

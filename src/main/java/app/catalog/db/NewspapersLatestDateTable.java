/*
 * Holds the cid index statement for newspapers_latest_date; the constructor passes 0 to DbQuery.
 */
package app.catalog.db;

import base.DbQuery;

public class NewspapersLatestDateTable extends DbQuery {
	public static final String[] CREATE_INDEXES = {
			"CREATE INDEX newspapers_latest_date_idx_by_cid ON newspapers_latest_date(cid);",
			
	};

	protected NewspapersLatestDateTable() {
		super(0);
	}
}

/*
 * Writes category rows into the categories table and removes them per service. insert adds one row
 * with an explicit order and reports a failure only as a printed stack trace. insertAll streams a
 * whole collection through one InsertHelper, and deleteByServiceId removes the rows of one
 * service. CREATE_INDEXES holds the name index statement for the table.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import catalog.Category;

import java.util.Collection;

import base.DbQuery;

public class CategoriesTable extends DbQuery {
	public static void insert(SQLiteDatabase db, Category category, int order){
		ContentValues values = new ContentValues();
		values.put("service_id", category.serviceId);
		values.put("id", category.id);
		values.put("name", category.name);
		values.put("display_name", category.displayName);
		values.put("slug", category.title);
		// A top-level category has no parent, so parent_name is stored as NULL.
		values.put("parent_name", category.parent != null ? category.parent.name : null);
		values.put("category_order", order);
		try {
			db.insert("categories", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void insertAll(SQLiteDatabase db, Collection<Category> items){
		// Column indexes are looked up once and reused for every row, and the helper is closed in
		// finally even if a bind or execute throws.
		DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "categories");
		final int servideIdIndex = helper.getColumnIndex("service_id");
		final int idIndex = helper.getColumnIndex("id");
		final int nameIndex = helper.getColumnIndex("name");
		final int displayNameIndex = helper.getColumnIndex("display_name");
		final int slugIndex = helper.getColumnIndex("slug");
		final int parentNameIndex = helper.getColumnIndex("parent_name");
		final int orderIndex = helper.getColumnIndex("category_order");

		try {
			for (Category item : items) {
				helper.prepareForInsert();
				helper.bind(servideIdIndex, item.serviceId);
				helper.bind(idIndex, item.id);
				helper.bind(nameIndex, item.name);
				helper.bind(displayNameIndex, item.displayName);
				helper.bind(slugIndex, item.title);
				helper.bind(parentNameIndex, item.parent != null ? item.parent.name : null);
				helper.bind(orderIndex, item.flags);
				helper.execute();
			}
		} finally {
			helper.close();
		}
	}

	public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
		// The service id goes in as a bound argument, so 42 becomes "42" for service_id=?.
		db.delete("categories", "service_id=?", new String[]{String.valueOf(serviceId)});
		
	}

	public static final String[] CREATE_INDEXES = new String[] {
		"CREATE INDEX categories_idx_by_name ON categories(name);",		
		
	};

	protected CategoriesTable() {
		super(0);
	}
}

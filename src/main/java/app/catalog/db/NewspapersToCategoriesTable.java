/*
 * Maps newspapers to category names in newspapers_to_categories, keyed by newspaper_service_id.
 * insert adds one mapping row and only prints failures. insertChain writes rows through an
 * InsertHelper that the caller owns and whose column indexes the caller resolves.
 * deleteByServiceId clears one service's mappings.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import catalog.Category;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import sql.ClauseFactory;

import base.DbQuery;

public class NewspapersToCategoriesTable extends DbQuery {

	public static final String[] CREATE_INDEXES = {
			"CREATE INDEX newspapers_to_categories_idx_catalog_by_newspaper_cid ON newspapers_to_categories(newspaper_cid);",
			"CREATE INDEX newspapers_to_categories_idx_by_category_name ON newspapers_to_categories(category_name);",
	};

	public NewspapersToCategoriesTable() {
		super(4);
	}

	public void deleteByServiceId(SQLiteDatabase db, long serviceId){
		db.delete("newspapers_to_categories", ClauseFactory.clause("newspaper_service_id=", serviceId), null);

	}

	public void insert(SQLiteDatabase db, Long serviceId, String category,  Integer order, String cid){
		ContentValues values = new ContentValues();
		values.put("newspaper_cid", cid);
		values.put("category_name", category);
		values.put("newspaper_order", order);
		values.put("newspaper_service_id", serviceId);
		try {
			db.insert("newspapers_to_categories", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    // Inserts the item for the category and then for each of its parents
    public final void insertChain(DatabaseUtils.InsertHelper helper, final int serviceIdIndex, final int cidIndex, final int nameIndex, int flagsIndex, CatalogItem ni, Category category) {
        // prepareForInsert must come before each row's binds, because the recursive call reuses
        // the same helper.
        helper.prepareForInsert();
        helper.bind(serviceIdIndex, ni.serviceId);
        helper.bind(cidIndex, ni.cid);
        helper.bind(nameIndex, category.name);
        // The category's flags fill whichever column flagsIndex names.
        helper.bind(flagsIndex, category.flags);
        helper.execute();
        // Recursion climbs the parent links: an item in Sports whose parent is News gets a Sports
        // row, then a News row, both with the item's cid.
        if (category.parent != null) {
            insertChain(helper, serviceIdIndex, cidIndex, nameIndex, flagsIndex, ni, category.parent);
        }
    }
}

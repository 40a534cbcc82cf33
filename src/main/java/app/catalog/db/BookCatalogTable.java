/*
 * Passes 4 to DbQuery and keeps the given DataStorageHelper in a public final field.
 */
package app.catalog.db;

import base.DbQuery;

import com.evsanor.pressreader.android.core.DataStorageHelper;

public final class BookCatalogTable extends DbQuery {
    public final DataStorageHelper databaseHelper;

    public BookCatalogTable(DataStorageHelper databaseHelper) {
        super(4);
        this.databaseHelper = databaseHelper;
    }
}

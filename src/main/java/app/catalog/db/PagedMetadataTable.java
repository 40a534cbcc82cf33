/*
 * Table query object that passes 4 to DbQuery and keeps the given DataStorageHelper; its
 * constructor also calls into the shared Moshi instance.
 */
package app.catalog.db;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.catalog.books.model.PagedResultMetadata;

import base.DbQuery;

import app.article3.MoshiInstances;

public final class PagedMetadataTable extends DbQuery {
    public final DataStorageHelper database;

    public PagedMetadataTable(DataStorageHelper databaseHelper) {
        super(4);
        this.database = databaseHelper;

        // Builds the JSON adapter for the metadata type up front
        MoshiInstances.moshi.adapter(PagedResultMetadata.class);
    }
}

/*
 * An RxJava Function that replaces the stored recent-order rows of one service with a given list
 * of cache entries. apply deletes that service's rows, then inserts one row per entry through an
 * InsertHelper, all in one SQLite transaction. When the transaction commits, the table holds
 * exactly the new list for that service.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.di.AppComponent4;

import app.catalog.db.MyLibraryRecentOrdersTable;

import catalog.CacheEntry;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import io.reactivex.functions.Function;

public class RecentOrdersWriter implements Function {

    /**
     * Its serviceId selects the rows deleted before the inserts.
     */
    public final Service service;

	public RecentOrdersWriter(Service service) {
	    this.service = service;
    }

    @Override
	public Object apply(Object t) throws Exception {
		@SuppressWarnings("unchecked")
		List<CacheEntry> cachesEntries = (List<CacheEntry>) t;

        long serviceId = service.serviceId;
        SQLiteDatabase writableDatabase = AppComponent4.getInstance().pressReaderCore.getDatabase();
        try {
            // Deletion and inserts share one transaction, so a failure part-way leaves the
            // previous rows intact instead of a half-written list.
            writableDatabase.beginTransaction();

            MyLibraryRecentOrdersTable.deleteByServiceId(writableDatabase, serviceId);

            final DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(writableDatabase, "my_library_recent_orders");
            try {
                // Column indexes are resolved once, before the loop, and reused for every row.
                final int columnServiceId = insertHelper.getColumnIndex("service_id");
                final int columnCid = insertHelper.getColumnIndex("CID");
                final int columnDate = insertHelper.getColumnIndex("issue_date");
                final int columnWidth = insertHelper.getColumnIndex("width");
                final int columnHeight = insertHelper.getColumnIndex("height");

                for (CacheEntry cacheEntry : cachesEntries) {
                    insertHelper.prepareForInsert();
                    insertHelper.bind(columnServiceId, cacheEntry.size);
                    insertHelper.bind(columnCid, cacheEntry.name);
                    insertHelper.bind(columnDate, cacheEntry.date.getTime());
                    insertHelper.bind(columnWidth, cacheEntry.pageCount);
                    insertHelper.bind(columnHeight, cacheEntry.rank);
                    insertHelper.execute();
                }
            } finally {
                // Releases the helper's statement even when an insert throws, before the
                // transaction ends.
                insertHelper.close();
            }

            writableDatabase.setTransactionSuccessful();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Commits only if setTransactionSuccessful was reached; otherwise everything rolls
            // back. Either way the exception is printed and TRUE is returned.
            writableDatabase.endTransaction();
        }
        return Boolean.TRUE;
	}
}

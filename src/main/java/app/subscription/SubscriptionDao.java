/*
 * Writes rows to the subscriptions table of the database that the helper opens. One method deletes
 * every row for a service by its name; the other inserts a list of records inside one transaction.
 */
package app.subscription;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.Service;

import base.DbQuery;

import model.SubscriptionRecord;

import java.util.List;

public class SubscriptionDao extends DbQuery {

    /**
     * Public so SubscriptionManager can query the same subscriptions table through this helper's
     * open database.
     */
    public final DataStorageHelper dbHelper;

    public SubscriptionDao(DataStorageHelper dbHelper) {
        super(4);
        this.dbHelper = dbHelper;
    }

    /**
     * Only rows whose service_name equals this service's name are removed, so other services keep
     * theirs; a service with no rows deletes nothing.
     */
    public void deleteByService(Service service) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getOpenDatabase();
        sqLiteDatabase.delete("subscriptions", "service_name=?", new String[]{service.getName()});
    }

    public void saveAll(List<SubscriptionRecord> subscriptionItems) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getOpenDatabase();
        try {
            sqLiteDatabase.beginTransaction();

            ContentValues values = new ContentValues();
            for (SubscriptionRecord subscriptionItem : subscriptionItems) {
                // One ContentValues is reused for every record, so clearing it first keeps a
                // previous record's columns out of the next insert.
                values.clear();
                values.put("id", subscriptionItem.id);
                values.put("service_name", subscriptionItem.serviceName);
                values.put("cid", subscriptionItem.cid);
                values.put("title", subscriptionItem.title);
                values.put("country", subscriptionItem.country);
                values.put("language", subscriptionItem.language);
                sqLiteDatabase.insert("subscriptions", null, values);
            }
            // Reached only if nothing in the loop threw. An exception skips this line, so
            // endTransaction rolls back the whole batch. An empty list commits an empty
            // transaction.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }
}

/*
 * Reads and writes rows of the offline_actions table, where a row is identified by service id,
 * action type and the item acted on. findAction looks up one matching row. The two delete methods
 * remove rows by type or by id within a service. buildContentValues turns an action into the
 * column values for an insert or update.
 */
package app.offline.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import offline.action.OfflineAction;

import com.evsanor.pressreader.android.core.Service;

import base.DbQuery;

import app.di.AppComponent4;

import app.dispatch.Logger;

public class OfflineActionDbAdapter extends DbQuery {
    public static Cursor findAction(Service service, OfflineAction actionPayload) {
        // Only table and column names are formatted into the SQL; the values are bound through the
        // ? placeholders in the same order.
        String query = String.format(
                "select * from %s where %s=? and %s=? and %s=? limit 1",
                "offline_actions", "service_id", "action_type", "action_on_item");
        // Returns at most one row; the caller owns the cursor and must close it.
        return query(query,
                new String[] {
                        String.valueOf(service.serviceId),
                        String.valueOf(actionPayload.getType()),
                        actionPayload.getItemId()
                });
    }

    public static void deleteActionsOfType(Service service, int type) {
        SQLiteDatabase db = AppComponent4.getInstance()
                .pressReaderCore.getWritableDatabase();
        // With no database the call returns quietly and nothing is deleted.
        if (db == null)
            return;
        try {
            db.delete("offline_actions", "action_type=? and service_id=?", new String[] {
                    String.valueOf(type), String.valueOf(service.serviceId)
            });
        } catch (SQLiteException e) {
            // Failures are logged and swallowed, so callers get no signal that the rows remain.
            Logger.error("OfflineActionDbAdapter", "Deleting offline actions of type " + type + " from DB failed", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteActionById(Service service, long id) {
        SQLiteDatabase db = AppComponent4.getInstance()
                .pressReaderCore.getWritableDatabase();
        if (db == null)
            return;
        try {
            db.delete("offline_actions", "action_id=? and service_id=?", new String[] {
                    String.valueOf(id), String.valueOf(service.serviceId)
            });
        } catch (SQLiteException e) {
            Logger.error("OfflineActionDbAdapter", "Deleting action with id = " + id + " from DB failed", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ContentValues buildContentValues(Service service, OfflineAction actionPayload) {
        ContentValues cv = new ContentValues();
        cv.put("service_id", Long.valueOf(service.serviceId));
        cv.put("action_type", Integer.valueOf(actionPayload.getType()));
        cv.put("action_on_item", actionPayload.getItemId());
        // The payload is stored in its string form.
        cv.put("action_data", actionPayload.payload.toString());
        return cv;
    }

    protected OfflineActionDbAdapter() {
        super(0);
    }
}

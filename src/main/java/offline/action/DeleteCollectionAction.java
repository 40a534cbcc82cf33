/*
 * Describes deleting a collection as a queued offline action, keyed by the collection id. The id
 * is kept in the payload and also in the collectionId field, which getItemId returns. Restoring
 * from a cursor takes the field from action_on_item and the payload from the JSON text in
 * action_data.
 */
package offline.action;

import android.database.Cursor;

import app.di.AppComponent4;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import services.ServiceHolder;

public class DeleteCollectionAction extends OfflineAction {
    public String collectionId;

    public DeleteCollectionAction(String collectionId) {
        this.collectionId = collectionId;

        JsonObject payload = new JsonObject();
        payload.addProperty("collection_id", collectionId);

        this.payload = payload;
    }

    public DeleteCollectionAction(Cursor cursor) {
        int row = cursor.getColumnIndex("service_id");
        int actionIdRow = cursor.getColumnIndex("action_id");
        int actionOnItemRow = cursor.getColumnIndex("action_on_item");
        int dataRow = cursor.getColumnIndex("action_data");

        // A service id that the history manager cannot resolve falls back to ServiceHolder's
        // current service.
        service = AppComponent4.getInstance().getHistoryManager().getService(cursor.getLong(row));
        if (service == null) {
            service = ServiceHolder.getService();
        }

        actionId = cursor.getLong(actionIdRow);
        collectionId = cursor.getString(actionOnItemRow);
        payload = new JsonParser().parse(cursor.getString(dataRow)).getAsJsonObject();
    }

    @Override
    public String getPath() {
        return "/pressreader/offline/delete_collection";
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public String getItemId() {
        return collectionId;
    }
}

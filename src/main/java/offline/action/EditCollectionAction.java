/*
 * Queues an edit of a collection's title and public flag as an offline action. The payload omits
 * the collection id, which is held only in collectionId and returned by getItemId. When the action
 * is restored, the cursor constructor can recover that id only from action_on_item.
 */
package offline.action;

import android.database.Cursor;

import app.di.AppComponent4;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import services.ServiceHolder;

public class EditCollectionAction extends OfflineAction {
    public String collectionId;

    public EditCollectionAction(String collectionId, String collectionTitle, boolean isPublic) {
        this.collectionId = collectionId;

        JsonObject payload = new JsonObject();
        payload.addProperty("title", collectionTitle);
        payload.addProperty("is_public", Boolean.valueOf(isPublic));

        this.payload = payload;
    }

    public EditCollectionAction(Cursor cursor) {
        int row = cursor.getColumnIndex("service_id");
        int actionIdRow = cursor.getColumnIndex("action_id");
        int actionOnItemRow = cursor.getColumnIndex("action_on_item");
        int dataRow = cursor.getColumnIndex("action_data");

        // Service lookup runs first; a null result from the history manager is replaced by
        // ServiceHolder's service.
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
        return "/pressreader/offline/edit_collection";
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public String getItemId() {
        return collectionId;
    }
}

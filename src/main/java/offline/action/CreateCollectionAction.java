/*
 * Queues creation of a collection as an offline action whose JSON payload carries the title and
 * public flag. The cursor constructor restores a stored action: it takes the service from the
 * history manager by the saved service_id, falls back to ServiceHolder's current service when that
 * lookup yields null, and re-parses action_data as a JSON object.
 */
package offline.action;

import android.database.Cursor;

import app.di.AppComponent4;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import services.ServiceHolder;

public class CreateCollectionAction extends OfflineAction {

    /**
     * actionId and service are left at 0 and null here; only the cursor constructor fills them.
     */
    public CreateCollectionAction(String collectionTitle, boolean isPublic) {
        JsonObject payload = new JsonObject();
        payload.addProperty("title", collectionTitle);
        payload.addProperty("is_public", Boolean.valueOf(isPublic));
        this.payload = payload;
    }

    public CreateCollectionAction(Cursor cursor) {
        int row = cursor.getColumnIndex("service_id");
        int actionIdRow = cursor.getColumnIndex("action_id");
        @SuppressWarnings("unused")
        int actionOnItemRow = cursor.getColumnIndex("action_on_item");
        int dataRow = cursor.getColumnIndex("action_data");

        service = AppComponent4.getInstance().getHistoryManager().getService(cursor.getLong(row));
        if (service == null) {
            service = ServiceHolder.getService();
        }

        actionId = cursor.getLong(actionIdRow);
        payload = new JsonParser().parse(cursor.getString(dataRow)).getAsJsonObject();
    }

    @Override
    public String getPath() {
        return "/pressreader/offline/create_collection";
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public String getItemId() {
        return "/pressreader/offline/create_collection";
    }
}

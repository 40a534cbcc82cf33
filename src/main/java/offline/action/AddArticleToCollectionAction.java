/*
 * Records an "add article to collections" request as an offline action that can be built from live
 * objects or restored from a stored row. The first constructor flattens the chosen collections
 * into two comma-joined id lists inside a JSON payload. The cursor constructor rebuilds the action
 * from the service_id, action_id, action_on_item and action_data columns, resolving the service
 * and parsing the saved payload back into JSON.
 */
package offline.action;

import android.database.Cursor;
import android.text.TextUtils;

import app.di.AppComponent4;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.HashSet;
import java.util.Set;

import services.ServiceHolder;

public class AddArticleToCollectionAction extends OfflineAction {
    public String articleId;

    public AddArticleToCollectionAction(String articleId, Set<Collection> collections) {
        this.articleId = articleId;

        Set<String> keys = new HashSet<>();
        Set<String> offlineIds = new HashSet<>();
        // Each collection goes into exactly one list: its offlineId when that is not -1, otherwise
        // its key. For example, offline ids 3 and 7 plus key "k1" give collections "k1" and
        // offline_collections "3,7"; HashSet order means the join order is not fixed, and an empty
        // set yields empty joins.
        for (Collection collection : collections) {
            if (collection.offlineId.longValue() != -1L) {
                offlineIds.add(String.valueOf(collection.offlineId));
            } else {
                keys.add(collection.key);
            }
        }

        JsonObject payload = new JsonObject();
        payload.addProperty("article_id", articleId);
        payload.addProperty("collections", TextUtils.join(",", keys));
        payload.addProperty("offline_collections", TextUtils.join(",", offlineIds));

        this.payload = payload;
    }

    public AddArticleToCollectionAction(Cursor cursor) {
        int row = cursor.getColumnIndex("service_id");
        int actionIdRow = cursor.getColumnIndex("action_id");
        @SuppressWarnings("unused")
        int typeRow = cursor.getColumnIndex("action_type");
        int actionOnItemRow = cursor.getColumnIndex("action_on_item");
        int dataRow = cursor.getColumnIndex("action_data");

        // If the history manager returns null for the stored service id, ServiceHolder's current
        // service is used instead.
        service = AppComponent4.getInstance().getHistoryManager().getService(cursor.getLong(row));
        if (service == null) {
            service = ServiceHolder.getService();
        }

        actionId = cursor.getLong(actionIdRow);
        articleId = cursor.getString(actionOnItemRow);
        payload = new JsonParser().parse(cursor.getString(dataRow)).getAsJsonObject();
    }

    @Override
    public String getPath() {
        return "/pressreader/offline/add_article_to_collection";
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public String getItemId() {
        return articleId;
    }
}

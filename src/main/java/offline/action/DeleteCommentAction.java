/*
 * Queues deletion of a comment post as an offline action. The payload holds the article, post and
 * issue ids, with mainIssueMid stored under "issue_id". The post id is also kept in postId, which
 * getItemId reports; the cursor constructor restores postId from action_on_item and re-parses the
 * JSON payload from action_data.
 */
package offline.action;

import android.database.Cursor;

import app.di.AppComponent4;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import services.ServiceHolder;

public class DeleteCommentAction extends OfflineAction {
    public String postId;

    public DeleteCommentAction(String mainIssueMid, String articleId, String postId) {
        this.postId = postId;

        JsonObject payload = new JsonObject();
        payload.addProperty("article_id", articleId);
        payload.addProperty("post_id", this.postId);
        payload.addProperty("issue_id", mainIssueMid);

        this.payload = payload;
    }

    public DeleteCommentAction(Cursor cursor) {
        int row = cursor.getColumnIndex("service_id");
        int actionIdRow = cursor.getColumnIndex("action_id");
        int actionOnItemRow = cursor.getColumnIndex("action_on_item");
        int dataRow = cursor.getColumnIndex("action_data");

        service = AppComponent4.getInstance().getHistoryManager().getService(cursor.getLong(row));
        if (service == null) {
            service = ServiceHolder.getService();
        }

        actionId = cursor.getLong(actionIdRow);
        postId = cursor.getString(actionOnItemRow);
        // Gson throws if action_data is not valid JSON or does not parse to an object, so a
        // malformed stored row fails here.
        payload = new JsonParser().parse(cursor.getString(dataRow)).getAsJsonObject();
    }

    @Override
    public String getPath() {
        return "/pressreader/offline/delete_comment";
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getItemId() {
        return postId;
    }
}

/*
 * Queues a report against a comment post as an offline action, with the article id, post id and
 * integer report type in the JSON payload. getItemId returns the post id. On restore from a
 * cursor, the post id comes from action_on_item, while articleId is taken from the re-parsed
 * payload.
 */
package offline.action;

import android.database.Cursor;

import app.di.AppComponent4;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import json.JsonUtils;
import services.ServiceHolder;

public class ReportCommentAction extends OfflineAction {
    public String postId;
    public String articleId;

    public ReportCommentAction(String articleId, String postId, int reportType) {
        this.articleId = articleId;
        this.postId = postId;

        JsonObject payload = new JsonObject();
        payload.addProperty("article_id", articleId);
        payload.addProperty("post_id", this.postId);
        payload.addProperty("report", Integer.valueOf(reportType));

        this.payload = payload;
    }

    public ReportCommentAction(Cursor cursor) {
        int row = cursor.getColumnIndex("service_id");
        int actionIdRow = cursor.getColumnIndex("action_id");
        int actionOnItemRow = cursor.getColumnIndex("action_on_item");
        int dataRow = cursor.getColumnIndex("action_data");

        // An unresolved service id falls back to ServiceHolder's current service.
        service = AppComponent4.getInstance().getHistoryManager().getService(cursor.getLong(row));
        if (service == null) {
            service = ServiceHolder.getService();
        }

        actionId = cursor.getLong(actionIdRow);
        postId = cursor.getString(actionOnItemRow);
        payload = new JsonParser().parse(cursor.getString(dataRow)).getAsJsonObject();
        // This must follow the payload parse; "" is passed as the fallback if article_id is
        // absent.
        articleId = JsonUtils.getString(payload, "article_id", "");
    }

    @Override
    public String getPath() {
        return "/pressreader/offline/comment_report";
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getItemId() {
        return postId;
    }
}

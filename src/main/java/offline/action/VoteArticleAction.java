/*
 * Queues a vote on an article as an offline action, with the article id and integer vote in the
 * JSON payload. The article id is also held in articleId for getItemId. A restored action reads it
 * from action_on_item and re-parses the payload from action_data, where getVote finds the vote.
 */
package offline.action;

import android.database.Cursor;

import app.di.AppComponent4;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import services.ServiceHolder;

public class VoteArticleAction extends OfflineAction {
    public String articleId;

    /**
     * The in-memory constructor leaves actionId at 0 and service null; those come only from a
     * stored row.
     */
    public VoteArticleAction(String articleId, int vote) {
        this.articleId = articleId;
        JsonObject payload = new JsonObject();
        payload.addProperty("article_id", articleId);
        payload.addProperty("vote", Integer.valueOf(vote));
        this.payload = payload;
    }

    public VoteArticleAction(Cursor cursor) {
        int row = cursor.getColumnIndex("service_id");
        int actionIdRow = cursor.getColumnIndex("action_id");
        @SuppressWarnings("unused")
        int typeRow = cursor.getColumnIndex("action_type");
        int actionOnItemRow = cursor.getColumnIndex("action_on_item");
        int dataRow = cursor.getColumnIndex("action_data");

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
        return "/pressreader/offline/vote_article";
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getItemId() {
        return articleId;
    }

    public int getVote() {
        // Reads the vote saved in the payload, so a restored action reports the vote it was built
        // with, read directly through Gson rather than JsonUtils.
        return payload.get("vote").getAsInt();
    }
}

/*
 * Queues a vote on a comment post as an offline action, with the issue id, post id and integer
 * vote in the payload. getItemId returns the post id. The cursor constructor restores postId from
 * action_on_item, re-parses action_data into the payload, and then reads issueId out of that
 * payload.
 */
package offline.action;

import android.database.Cursor;

import app.di.AppComponent4;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import json.JsonUtils;
import services.ServiceHolder;

public class VoteCommentAction extends OfflineAction {
    public String postId;
    public String issueId;

    public VoteCommentAction(String issueId, String postId, int vote) {
        this.issueId = issueId;
        this.postId = postId;

        JsonObject payload = new JsonObject();
        payload.addProperty("issue_id", issueId);
        payload.addProperty("post_id", this.postId);
        payload.addProperty("vote", Integer.valueOf(vote));

        this.payload = payload;
    }

    public VoteCommentAction(Cursor cursor) {
        int row = cursor.getColumnIndex("service_id");
        int actionIdRow = cursor.getColumnIndex("action_id");
        int actionOnItemRow = cursor.getColumnIndex("action_on_item");
        int dataRow = cursor.getColumnIndex("action_data");

        // A service id that the history manager cannot resolve is replaced by ServiceHolder's
        // current service.
        service = AppComponent4.getInstance().getHistoryManager().getService(cursor.getLong(row));
        if (service == null) {
            service = ServiceHolder.getService();
        }

        actionId = cursor.getLong(actionIdRow);
        postId = cursor.getString(actionOnItemRow);
        payload = new JsonParser().parse(cursor.getString(dataRow)).getAsJsonObject();
        // This runs after the payload is parsed; "" is passed as the fallback when issue_id is
        // missing.
        issueId = JsonUtils.getString(payload, "issue_id", "");
    }

    @Override
    public String getPath() {
        return "/pressreader/offline/vote_comment";
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getItemId() {
        return postId;
    }
}

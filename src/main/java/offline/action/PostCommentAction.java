/*
 * Captures posting a comment or a reply as an offline action. Its JSON payload holds the request
 * method, issue, article, subject and text, plus optional parent, opinion and attachment data. The
 * cursor constructor restores a stored action and derives articleId from the payload, and the
 * getters read single fields from that payload with fallbacks.
 */
package offline.action;

import android.database.Cursor;

import app.di.AppComponent4;

import app.social.Artifact;
import app.social.Comment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import json.JsonUtils;
import opinion.Opinion;
import services.ServiceHolder;

public class PostCommentAction extends OfflineAction {
    public String articleId;

    public PostCommentAction(String method,
                             String issueMid,
                             Comment parentComment,
                             String articleId,
                             String subject,
                             String text,
                             Opinion opinion,
                             ArrayList<Artifact> artifacts) {
        this.articleId = articleId;

        JsonObject payload = new JsonObject();

        payload.addProperty("method", method);
        payload.addProperty("issue_id", issueMid);
        payload.addProperty("article_id", articleId);

        payload.addProperty("subject", subject);
        payload.addProperty("text", text);

        // The payload is assigned before the optional fields are added, so later addProperty
        // calls, through either the local or this.payload, update the same object.
        this.payload = payload;
        if (parentComment != null) {
            // A parent with a postId is referenced by that id; otherwise its threadId goes under
            // offline_parent_comment_id, which getOfflineParentCommentId reads back.
            if (parentComment.postId != null) {
                payload.addProperty("parent_comment_id", parentComment.postId);
            } else {
                payload.addProperty("offline_parent_comment_id", parentComment.threadId);
            }
        }

        if (opinion != null) {
            this.payload.addProperty("opinion_id", Long.valueOf(opinion.opinionId));
            this.payload.addProperty("opinion_text", opinion.text);
        }

        if (artifacts != null && artifacts.size() > 0) {
            String ids = "";
            for (Artifact artifact : artifacts) {
                // Each artifact appends one "&fileIds=" pair, so ids 12 and 34 give
                // "&fileIds=12&fileIds=34"; a null or empty list adds no attachments field.
                ids = new StringBuilder(ids).append("&fileIds=").append(String.valueOf(artifact.artifactId)).toString();
            }
            this.payload.addProperty("attachments", ids);
        }
    }

    public PostCommentAction(Cursor cursor) {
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

        // articleId comes from the payload rather than action_on_item, so this must run after
        // payload is parsed.
        articleId = getArticleId();
    }

    @Override
    public String getPath() {
        return "/pressreader/offline/post_comment";
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String getItemId() {
        return articleId;
    }

    public String getArticleId() {
        return JsonUtils.getString(payload, "article_id", "");
    }

    public long getOfflineParentCommentId() {
        // -1 is passed as the fallback, for payloads without an offline parent id, such as
        // top-level comments or replies to a parent with a postId.
        return JsonUtils.getLong(payload, "offline_parent_comment_id", -1);
    }

    public String getText() {
        return JsonUtils.getString(payload, "text", "");
    }
}

/*
 * Holds a comment thread loaded from server JSON. load reads the thread metadata and votes, parses
 * each post into a Comment, and attaches replies to parents that have already been parsed. It then
 * flattens the tree depth-first into comments, so each reply follows its parent. commentsById
 * keeps posts in arrival order for lookup by id, while comments is the display order used by
 * getComment and getCommentPosition. load must run before getComment or getCommentCount, because
 * comments is null until then.
 */
package app.social;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import json.JsonUtils;

public class CommentThread {

    public ArrayList<Comment> comments;
    public int likeVotes;
    public int hateVotes;
    public int currentArticleVote;
    public int postsCount;
    public String userName;
    public String articleId;
    public String articleTitle;
    public String issueId;
    public LinkedHashMap<String, Comment> commentsById;
    public Service service;
    /** Title, link and picture of what the comments are about (a local value wins over a loaded one). */
    public String title;
    public String url;
    public String imageUrl;
    /** Thread state codes as the comments server sends them: open/closed, what the reader may do, moderation mode. */
    public int status;
    public int permissions;
    public int moderation;

    public CommentThread() {
    }

    /**
     * Pre-order walk: a comment, then each reply subtree in order. Example: A with replies B
     * (which has reply C) and D gives A, B, C, D.
     */
    public final void addCommentRecursively(Comment comment) {
        comments.add(comment);

        final boolean hasReplies = comment.replies != null && comment.replies.size() > 0;
        if (hasReplies) {
            for (Comment reply : comment.replies) {
                addCommentRecursively(reply);
            }
        }
    }

    /**
     * An index at or past the end returns null; a negative index throws from ArrayList.get.
     */
    public Comment getComment(int position) {
        return position < comments.size() ? comments.get(position) : null;
    }

    /** Where the comment with the given post id sits in the flattened list; -1 when absent. */
    public int getCommentPosition(String postId) {
        Comment comment = commentsById != null ? commentsById.get(postId) : null;
        // indexOf matches by identity, since Comment does not override equals, and performs a
        // linear scan.
        return comment != null && comments != null ? comments.indexOf(comment) : -1;
    }

    public int getCommentCount() {
        return comments.size();
    }

    public void load(Service service, JsonObject jsonObject) {
        this.service = service;
        // Accepts either the thread object itself or a wrapper that holds it under "comments".
        if (jsonObject.has("comments")) {
            jsonObject = jsonObject.get("comments").getAsJsonObject();
        }
        // Article id, title and issue id set before load are kept; only empty ones are filled from
        // the JSON. When empty, "ArticleId" and "ArticleTitle" must be present, because get
        // returns null otherwise.
        if (TextUtils.isEmpty(articleId)) {
            articleId = jsonObject.get("ArticleId").getAsString();
        }
        if (TextUtils.isEmpty(articleTitle)) {
            articleTitle = jsonObject.get("ArticleTitle").getAsString();
        }
        if (TextUtils.isEmpty(issueId)) {
            issueId = JsonUtils.getStringOrDefault(jsonObject, "IssueId", null);
        }
        // The current value is passed as the default, so a missing key keeps what was there
        // before.
        title = JsonUtils.getStringOrDefault(jsonObject, "Title", title);
        url = JsonUtils.getStringOrDefault(jsonObject, "Url", url);
        imageUrl = JsonUtils.getStringOrDefault(jsonObject, "ImageUrl", imageUrl);
        status = JsonUtils.getIntOrDefault(jsonObject, "Status", status);
        permissions = JsonUtils.getIntOrDefault(jsonObject, "Permissions", permissions);
        moderation = JsonUtils.getIntOrDefault(jsonObject, "Moderation", moderation);
        likeVotes = jsonObject.get("LikeItVotes").getAsInt();
        hateVotes = jsonObject.get("HateItVotes").getAsInt();
        // A JSON null article vote is stored as 0.
        currentArticleVote = jsonObject.get("CurrentArticleVote").isJsonNull() ? 0 : jsonObject.get("CurrentArticleVote").getAsInt();
        postsCount = jsonObject.get("PostsCount").getAsInt();

        JsonArray postsArray = jsonObject.get("Posts").getAsJsonArray();
        commentsById = new LinkedHashMap<>(postsArray.size());
        for (int i = 0; i < postsArray.size(); i++) {
            JsonObject postObject = postsArray.get(i).getAsJsonObject();
            try {
                // A post that fails to parse is dropped by the catch below, and the remaining
                // posts still load.
                Comment comment = new Comment(postObject);
                commentsById.put(comment.postId, comment);

                String commentParentId = comment.parentPostId;
                // A parent id that is empty or "0" marks a top-level post. A reply whose parent
                // comes later in Posts, or not at all, is not linked and is flattened as a
                // top-level entry.
                if (!TextUtils.isEmpty(commentParentId) && !"0".equals(commentParentId)) {
                    if (commentsById.containsKey(commentParentId)) {
                        commentsById.get(commentParentId).addReply(comment);
                    }
                }

                // The first post whose account number equals service.timestamp sets userName,
                // taking that author's photoUrl, or "" when there is no author.
                if (userName == null && service.timestamp == comment.userAccountNumber) {
                    userName = comment.author != null ? comment.author.photoUrl : "";
                }
            } catch (Throwable t) {
            }
        }

        comments = new ArrayList<>(commentsById.size());
        for (Comment comment : commentsById.values()) {
            // Replies were already added by their parent's recursive walk, so this check keeps
            // them from appearing twice. Each contains call is a linear scan.
            if (!comments.contains(comment)) {
                addCommentRecursively(comment);
            }
        }
    }
}

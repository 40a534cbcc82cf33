/*
 * Represents one comment post. It is built either from server JSON (PascalCase or camelCase keys)
 * or, through create, from a pending offline post action. JSON parsing keeps every attachment in
 * artifacts and also splits them into videoArtifacts and images. It then turns inline <img> tags
 * in the text into further image artifacts, downloading each image to read its size, and strips
 * the tags. addReply links replies into a tree with parent pointers and depth, which CommentThread
 * later flattens.
 */
package app.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.article3.PageImages;
import json.JsonUtils;
import offline.action.PostCommentAction;
import opinion.Opinion;
import social.ProfileSummary;

public class Comment {

    /**
     * Uses a lookbehind, so the match is only the src value: the text after <img src=" up to the
     * next quote.
     */
    public static final Pattern IMG_SRC_PATTERN = Pattern.compile("(?<=<img src=\\\")[^\\\"]*");

    public Long threadId;
    public String commentKey;
    public ProfileSummary author;
    public Opinion opinion;
    public String parentPostId;
    public String postId;
    public String rawText;
    public long postTimestamp;
    public long userAccountNumber;
    /**
     * Holds an Android colour resource id, not a colour value.
     */
    public int avatarBackground = R.color.white;
    public int likeVotes;
    public int hateVotes;
    public int currentVote;
    public int depth;
    public Comment parent;
    public List<Artifact> artifacts;
    public List<Artifact> videoArtifacts;
    public List<Artifact> images;
    public List<Comment> replies;
    public boolean deleted;

    public Comment() {
    }

    /**
     * Builds a local placeholder for a comment that has not been sent. threadId holds the action
     * id, the author comes from the user's full name or the service display title, and
     * postTimestamp -1 marks it as having no server time. userAccountNumber is copied from
     * service.timestamp, the same value CommentThread compares with to recognise the reader's own
     * posts.
     */
    public static Comment create(Service service, PostCommentAction action) {
        Comment comment = new Comment();
        comment.threadId = action.actionId;
        comment.rawText = action.getText();
        comment.parentPostId = JsonUtils.getStringOrDefault(action.payload, "parent_comment_id", "");
        String displayTitle = service.userInfo != null ? service.userInfo.getFullName() : service.getDisplayTitle();
        comment.author = new ProfileSummary(displayTitle, service.language);
        comment.userAccountNumber = service.timestamp;
        comment.postTimestamp = -1L;
        return comment;
    }

    /**
     * images collects only non-video artifacts and is created on first use, so it stays null for
     * comments without any.
     */
    public final void addArtifact(Artifact artifact) {
        if (images == null) {
            images = new LinkedList<>();
        }
        images.add(artifact);
    }

    public Comment(JsonObject json) {
        // The PascalCase branch is tried first. JSON with neither "PostId" nor "postId" leaves
        // every field at its default.
        if (json.has("PostId")) {
            // A deleted post keeps only the deleted flag; all other fields stay unset.
            deleted = json.get("IsDeleted").getAsBoolean();
            if (!deleted) {
                postId = json.get("PostId").getAsString();
                parentPostId = json.get("ParentPostId").getAsString();
                rawText = json.get("RawText").getAsString();
                // The key must be present; a JSON null value becomes Java null.
                commentKey = !json.get("CommentKey").isJsonNull() ? json.get("CommentKey").getAsString() : null;
                userAccountNumber = json.get("UserAccountNumber").getAsLong();
                author = new ProfileSummary(json.get("UserProfile"));
                postTimestamp = json.get("PostTimeStamp").getAsLong();
                likeVotes = json.get("LikeItVotes").getAsInt();
                hateVotes = json.get("HateItVotes").getAsInt();
                // A JSON null vote means no vote and is stored as 0.
                currentVote = json.get("CurrentVote").isJsonNull() ? 0 : json.get("CurrentVote").getAsInt();
                if (json.has("Artifacts") && json.get("Artifacts").isJsonArray()) {
                    JsonArray artifacts = json.get("Artifacts").getAsJsonArray();
                    int size = artifacts.size();
                    if (size > 0) {
                        this.artifacts = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            // Each artifact goes into artifacts and also into either
                            // videoArtifacts or images, depending on its runtime class.
                            Artifact artifact = Artifact.fromJson(artifacts.get(i).getAsJsonObject());
                            this.artifacts.add(artifact);
                            if (artifact instanceof VideoArtifact) {
                                if (videoArtifacts == null) {
                                    videoArtifacts = new LinkedList<>();
                                }
                                videoArtifacts.add(artifact);
                            } else {
                                addArtifact(artifact);
                            }
                        }
                    }
                }
                if (json.has("Opinion") && json.get("Opinion").isJsonObject()) {
                    opinion = new Opinion(json.get("Opinion").getAsJsonObject());
                }
            }
        } else if (json.has("postId")) {
            deleted = json.get("isDeleted").getAsBoolean();
            if (!deleted) {
                postId = json.get("postId").getAsString();
                parentPostId = json.get("parentPostId").getAsString();
                rawText = json.get("rawText").getAsString();
                commentKey = !json.get("commentKey").isJsonNull() ? json.get("commentKey").getAsString() : null;
                userAccountNumber = json.get("userAccountNumber").getAsLong();
                author = new ProfileSummary(json.get("userProfile"));
                postTimestamp = json.get("postTimeStamp").getAsLong();
                likeVotes = json.get("likeItVotes").getAsInt();
                hateVotes = json.get("hateItVotes").getAsInt();
                currentVote = json.get("currentVote").isJsonNull() ? 0 : json.get("currentVote").getAsInt();
                if (json.has("artifacts") && json.get("artifacts").isJsonArray()) {
                    JsonArray artifacts = json.get("artifacts").getAsJsonArray();
                    int size = artifacts.size();
                    if (size > 0) {
                        this.artifacts = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            Artifact artifact = Artifact.fromJson(artifacts.get(i).getAsJsonObject());
                            this.artifacts.add(artifact);
                            if (artifact instanceof VideoArtifact) {
                                if (videoArtifacts == null) {
                                    videoArtifacts = new LinkedList<>();
                                }
                                videoArtifacts.add(artifact);
                            } else {
                                addArtifact(artifact);
                            }
                        }
                    }
                }
                if (json.has("opinion") && json.get("opinion").isJsonObject()) {
                    opinion = new Opinion(json.get("opinion").getAsJsonObject());
                }
            }
        }

        // Inline <img> tags become image artifacts and are stripped from the text
        if (!deleted && rawText.contains("<img")) {
            Matcher matcher = IMG_SRC_PATTERN.matcher(rawText);

            // Inline images are appended after any artifacts that came from the JSON.
            if (artifacts == null) {
                artifacts = new ArrayList<>();
            }

            while (matcher.find()) {
                String textImageUrl = matcher.group();
                Artifact artifact = new Artifact();
                artifact.previewUrl = textImageUrl;
                // Each src URL is passed unchanged through the URL-only ArtifactRequest and
                // downloaded to a file, which is decoded only to read its width and height.
                // BitmapFactory.decodeFile returns null for a file it cannot decode, which makes
                // getWidth throw.
                File imageFile = PageImages.downloadImage(new ArtifactRequest(textImageUrl), 0, false);
                Bitmap b = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                artifact.previewWidth = b.getWidth();
                artifact.previewHeight = b.getHeight();
                artifacts.add(artifact);
                addArtifact(artifact);
            }

            // The match is non-greedy, so each tag is removed only up to its first '>'. For
            // example, "Hi <img src="a.png"> there" becomes "Hi  there".
            rawText = rawText.replaceAll("<img.+?>", "");
        }
    }

    /**
     * Depth grows by one per level: a top-level comment at depth 0 gives its reply depth 1, and
     * that reply's own replies get depth 2.
     */
    public void addReply(Comment reply) {
        if (replies == null) {
            replies = new ArrayList<>();
        }
        reply.depth = depth + 1;
        reply.parent = this;
        replies.add(reply);
    }

    public String getAuthorName() {
        // Returns "" when there is no author.
        return author != null ? author.nickname : "";
    }
}

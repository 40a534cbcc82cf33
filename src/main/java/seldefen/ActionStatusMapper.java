/*
 * Maps the results of posting offline comments to the server ids of those comments. The last
 * element of the response array is read as the CommentThread. Each PostCommentAction is matched
 * against the thread's comments, and each matched action id is paired with the matching comment's
 * postId. ActionSubmitCallback uses the resulting map to post replies whose parents were offline
 * comments.
 */
package seldefen;

import app.pageset.PagesetChangedEvent;
import app.social.Comment;
import app.social.CommentThread;

import bus.EventBus;
import offline.action.PostCommentAction;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionStatusMapper implements Function<Object[], Map<String, String>> {
    public final List<PostCommentAction> actions;
    /**
     * The list is only checked for emptiness; when it is empty a PagesetChangedEvent is published.
     */
    public final List portions;

    public ActionStatusMapper(OfflineActionDbAdapter dispatcher, List<PostCommentAction> actions, List portions) {
        this.actions = actions;
        this.portions = portions;
    }

    @Override
    public Map<String, String> apply(Object[] responseObjects) throws Exception {
        Map<String, String> actionIdToCommentId = new HashMap<>();
        // Only the final element of the array is used; a non-CommentThread there throws
        // ClassCastException.
        CommentThread response = (CommentThread) (responseObjects[responseObjects.length - 1]);

        for (PostCommentAction action : actions) {
            Comment comment = null;
            String actionText = action.getText();

            // a posted comment matches when author, text and a recent post time agree
            for (Comment c : response.commentsById.values()) {
                // A comment matches when the thread's service.timestamp equals its
                // userAccountNumber, its rawText equals the action text, and its post time is
                // within 5 minutes (300000 ms) of now in either direction. The first match wins.
                if (response.service.timestamp == c.userAccountNumber
                        && actionText.equals(c.rawText)
                        && Math.abs(c.postTimestamp - System.currentTimeMillis()) < 5*60*1000) {
                    comment = c;
                    break;
                }
            }

            // Unmatched actions are left out of the map, so their replies are not posted.
            if (comment != null) {
                actionIdToCommentId.put(String.valueOf(action.actionId), comment.postId);
            }
        }

        if (portions.size() == 0) {
            EventBus.instance.subject.onNext(new PagesetChangedEvent());
        }

        return actionIdToCommentId;
    }
}

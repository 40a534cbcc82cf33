/*
 * For each queued PostCommentAction whose offline parent id resolved to a server comment id, posts
 * the reply through CommentService. The parent id is swapped for the server id, and the other
 * fields are read from the action's JSON payload. Each post subscription joins the dispatcher's
 * CompositeDisposable, so disposing it cancels posts still in flight.
 */
package seldefen;


import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.CommentService;

import java.util.List;
import java.util.Map;

import json.JsonUtils;
import offline.action.PostCommentAction;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public class ActionSubmitCallback implements Consumer<Map<String, String>> {

    public final OfflineActionDbAdapter dispatcher;
    public final List<PostCommentAction> items;
    public final Service service;

    public ActionSubmitCallback(OfflineActionDbAdapter dispatcher, List<PostCommentAction> items, Service service) {
        this.dispatcher = dispatcher;
        this.items = items;
        this.service = service;
    }

    @Override
    public void accept(Map<String, String> actionIdToCommentId) throws Exception {
        for (PostCommentAction action : items) {

            // The map's keys are action ids from ActionStatusMapper. An action whose offline
            // parent is not a key has nothing to reply to yet and is skipped.
            if (actionIdToCommentId.containsKey(action.getOfflineParentCommentId())) {
                // Missing payload fields become empty strings rather than nulls.
                String method = JsonUtils.getStringOrDefault(action.payload, "method", "");
                String issueId = JsonUtils.getStringOrDefault(action.payload, "issue_id", "");
                String parentCommentId = actionIdToCommentId.get(action.getOfflineParentCommentId());
                String articleId = action.getArticleId();
                String subject = JsonUtils.getStringOrDefault(action.payload, "subject", "");
                String text = action.getText();
                String opinionText = JsonUtils.getStringOrDefault(action.payload, "opinion_text", "");
                String opinionId = JsonUtils.getStringOrDefault(action.payload, "opinion_id", "");
                String files = JsonUtils.getStringOrDefault(action.payload, "attachments", "");

                // The result is ignored, and any error goes to RxJava's missing-error handler.
                dispatcher.subscription.add(
                        CommentService.postComment(service, method, issueId, parentCommentId, articleId, subject, text, opinionText, opinionId, files)
                                .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING));
            }
        }
    }
}

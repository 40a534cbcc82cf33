/*
 * Builds the comment-writing screen for a comments thread. An AddCommentViewFlow is created around
 * the thread view, and its child views are stored in that thread view's fields with its handler
 * and click listeners. An optional comment is loaded into the form, and the screen slides up
 * before it is handed to the article listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import commentactions.AddCommentBackListener;
import commentactions.PostCommentClickListener;
import app.resources.ScreenUtils;
import app.social.Comment;

public class AddCommentListener implements RawCommentsThreadView.Listener {

    public final ArticleDetailsView view;

    public AddCommentListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void showAddCommentView(Comment comment, int replyStatus) {
        // The listener and the thread view are read from the field here, because from the next
        // line on the name view means the new local AddCommentViewFlow.
        ArticleDetailsView.ArticleListener listener = view.listener;
        RawCommentsThreadView threadView = view.commentsThread;
        AddCommentViewFlow view = new AddCommentViewFlow(threadView.getContext(), threadView);
        threadView.viewSwitcher = view.findViewById(R.id.comments__view_switcher);
        threadView.addOpinionView = view.findViewById(R.id.add_opinion_view);
        threadView.addOpinionView.uiHandler = threadView.handler;
        threadView.addCommentView = view.findViewById(R.id.add_comment_view);
        threadView.addCommentView.uiHandler = threadView.handler;
        threadView.addCommentView.setCommentsThread(threadView.commentsThread);
        view.findViewById(R.id.dialog_back).setOnClickListener(new AddCommentBackListener(threadView));

        threadView.postButton = view.findViewById(R.id.add_comment);
        threadView.postButton.setText(threadView.getResources().getString(R.string.comment_post).toUpperCase());
        threadView.postButton.setEnabled(false);

        threadView.titleView = view.findViewById(R.id.toolbar_title);
        threadView.titleView.setText(threadView.getResources().getString(R.string.new_comment));

        threadView.postButton.setOnClickListener(new PostCommentClickListener(threadView));
        // A null comment leaves the form empty. With a comment, status 100004 passes it to
        // setEditedComment and 100003 passes it to resetComment; any other status ignores it.
        if (comment != null) {
            if (replyStatus == 100004) {
                threadView.addCommentView.setEditedComment(comment);
            } else if (replyStatus == 100003) {
                threadView.addCommentView.resetComment(comment);
            }
        }


        // The screen starts one screen height below its place (translationY equal to the screen's
        // y size) and animates to 0 over 350 ms, speeding up as it goes.
        float pos = ScreenUtils.getScreenSize(threadView.getContext()).y;
        view.setTranslationY(pos);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{pos, 0});
        animator.setDuration(350).setInterpolator(new AccelerateInterpolator());
        animator.start();
        listener.onCommentAdded(view);
    }

}

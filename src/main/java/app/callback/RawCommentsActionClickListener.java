/*
 * Handles a tap on a comments thread's action button: it posts the comment when the add-comment
 * view is shown, otherwise opens the add-opinion view for the thread's article, and otherwise does
 * nothing.
 */
package app.callback;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

public class RawCommentsActionClickListener implements View.OnClickListener {
	public final RawCommentsThreadView thread;

	public RawCommentsActionClickListener(RawCommentsThreadView thread) {
		this.thread = thread;
	}

	@Override
	public void onClick(View v) {
		if (thread.isAddCommentShown()) {
			thread.addCommentView.postComment();
		} else if (thread.isAddOpinionShown()) {
			thread.addOpinionView.show(thread.commentsThread.articleId);
		}
	}
}

package commentactions;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

/** The comment composer's post button: sends the comment written in the thread's composer. */
public final class PostCommentClickListener implements View.OnClickListener {
    public final RawCommentsThreadView threadView;

    public PostCommentClickListener(RawCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void onClick(View v) {
        threadView.addCommentView.postComment();
    }
}

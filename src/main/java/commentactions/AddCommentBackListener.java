package commentactions;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

/**
 * The comment composer's back button: acts as the back key on the comments thread, so an unsent
 * draft is confirmed before the composer closes.
 */
public final class AddCommentBackListener implements View.OnClickListener {
    public final RawCommentsThreadView threadView;

    public AddCommentBackListener(RawCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void onClick(View v) {
        threadView.onBackPressed();
    }
}

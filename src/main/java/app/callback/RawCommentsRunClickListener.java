/*
 * Handles a tap that leaves a comments thread: the back-press action runs here only when
 * confirmDiscardChanges returns false, and nothing more happens here when it returns true.
 */
package app.callback;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

public class RawCommentsRunClickListener implements View.OnClickListener {
	public final RawCommentsThreadView thread;

	public RawCommentsRunClickListener(RawCommentsThreadView thread) {
		this.thread = thread;
	}

	@Override
	public void onClick(View v) {
		if (!thread.confirmDiscardChanges(thread.backPressAction)) {
			thread.backPressAction.run();
		}
	}
}

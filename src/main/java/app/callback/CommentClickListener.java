/*
 * Handles clicks on the add-comment form's buttons, with the action code fixed at construction
 * choosing the behaviour: 0 opens an image picker, 1 shows a video URL dialog, 2 posts message
 * 200008 to the view's UI handler, and any other value clears the attached opinion. The first
 * three act only when the view's connection check passes; otherwise the click does nothing.
 */
package app.callback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.navigation.BaseNavigator;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import dialogs.VideoUrlDialog;

public final class CommentClickListener implements View.OnClickListener {
    public final AddCommentView view;
    /**
     * Selects the branch in onClick; any value other than 0, 1 or 2, negatives included, falls to
     * the clear-opinion branch.
     */
    public final int action;

    public CommentClickListener(AddCommentView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                if (view.checkConnection()) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.PICK");
                    intent.putExtra("return-data", true);
                    try {
                        // The pick result is delivered to the hosting activity under request code
                        // 30001, so the activity, not this listener, receives the chosen image.
                        BaseNavigator.getActivity(view.getContext()).startActivityForResult(intent, 30001);
                        break;
                    }
					catch (ActivityNotFoundException | NullPointerException unused) {
                        Toast.makeText(view.getContext(), R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            case 1:
                if (view.checkConnection()) {
                    // The entered URL goes to a CommentConsumer of kind 3, which posts it to the
                    // server as a video comment.
                    VideoUrlDialog.showAddVideoDialog(view.getContext(), new CommentConsumer(view, 3));
                    break;
                }
                break;
            case 2:
                if (view.checkConnection()) {
                    view.uiHandler.sendEmptyMessage(200008);
                    break;
                }
                break;
            default:
                AddCommentView addCommentView = this.view;
                // Clearing the field and hiding its holder together keeps the holder hidden
                // whenever opinion is null.
                addCommentView.opinion = null;
                addCommentView.opinionHolder.setVisibility(View.GONE);
                return;
        }
    }
}

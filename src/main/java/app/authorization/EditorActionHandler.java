/*
 * Handles the keyboard's editor action for three owners: the login form, the post editor and a
 * tweet composer. The constructor picks the owner and sets classId, and each branch casts owner
 * back to that owner's type.
 */
package app.authorization;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.twitter.sdk.android.tweetcomposer.ComposerView;

import java.util.Objects;

import app.controller.CreatePostController;
import posts.Post;
import posts.PostContent;
import kotlin.text.CharsKt;
import views.ext.TextInputUtilsKt;
import android.view.inputmethod.EditorInfo;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int classId;
    public final Object owner;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (classId) {
            // Validation runs only on Done, and only when the trimmed username and the trimmed
            // password are both non-empty. Returning false leaves the event unconsumed, so the
            // TextView's default action still runs.
            case 0:
                AuthorizationController authorizationController = (AuthorizationController) this.owner;
                Intrinsics.checkNotNullParameter(authorizationController, "this$0");
                if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(TextInputUtilsKt.trimmedText(authorizationController.userNameLayout, CharsKt::isWhitespace)) && !TextUtils.isEmpty(TextInputUtilsKt.trimmedText(authorizationController.passwordLayout, CharsKt::isWhitespace))) {
                    authorizationController.validateInputs();
                }
                return false;
            // Any editor action here splits the current text block at the cursor and inserts a new
            // block right after the focused child. Returning true consumes the action.
            case 1:
                CreatePostController createPostController = (CreatePostController) this.owner;
                Objects.requireNonNull(createPostController);
                final EditText editText = (EditText) textView;
                PostContent.Block blockUpdateTextBlock = Post.newTextBlock();
                ViewGroup viewGroup = createPostController.contentContainer;
                // If no child has focus, indexOfChild returns -1 and the new block lands at index
                // 0.
                final int iIndexOfChild = viewGroup.indexOfChild(viewGroup.getFocusedChild());
                // Text after the cursor moves into the new block
                if (editText.getSelectionStart() < editText.getText().length()) {
                    Editable text = editText.getText();
                    // Example: "hello world" with the cursor at 3 keeps "hel" here and puts "lo
                    // world" into the new block.
                    blockUpdateTextBlock.setText(text.subSequence(editText.getSelectionStart(), editText.getText().length()).toString());
                    text.delete(editText.getSelectionStart(), editText.getText().length());
                }
                EditText viewGroupCreateTextBlock = createPostController.createTextBlock(blockUpdateTextBlock, false);
                viewGroup.addView(viewGroupCreateTextBlock, iIndexOfChild + 1);
                // Focus moves to the new block, with the cursor at its start.
                viewGroupCreateTextBlock.requestFocus();
                viewGroupCreateTextBlock.setSelection(0);
                return true;
            // Reached for classId 2. Posts the composer's current text through its callbacks and
            // consumes the action.
            default:
                ComposerView composerView = (ComposerView) this.owner;
                com.twitter.sdk.android.tweetcomposer.ComposerController.ComposerCallbacks callbacks = composerView.callbacks;
                String tweetText = composerView.getTweetText();
                ((com.twitter.sdk.android.tweetcomposer.ComposerController.ComposerCallbacksImpl) callbacks).onTweetPost(tweetText);
                return true;
        }
    }

    public EditorActionHandler(ComposerView composerView) {
        this.classId = 2;
        this.owner = composerView;
    }

    public EditorActionHandler(CreatePostController createPostController) {
        this.classId = 1;
        this.owner = createPostController;
    }

    public EditorActionHandler(AuthorizationController authorizationController) {
        this.classId = 0;
        this.owner = authorizationController;
    }
}

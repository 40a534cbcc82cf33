/*
 * Lets the Done key on the password-recovery form submit the trimmed username, if one was typed.
 */
package app.authorization;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.text.CharsKt;
import views.ext.TextInputUtilsKt;

public final class SubmitActionListener implements TextView.OnEditorActionListener {

    public final AuthorizationController owner;
    public final View view;

    public SubmitActionListener(AuthorizationController owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AuthorizationController owner = this.owner;
        View view = this.view;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(view, "$view");
        // Whitespace-only input counts as empty and is not sent. The text is trimmed again for the
        // request itself.
        if (actionId == EditorInfo.IME_ACTION_DONE
                && !TextUtils.isEmpty(TextInputUtilsKt.trimmedText(owner.recoveryUserNameLayout, CharsKt::isWhitespace))) {
            owner.requestPasswordRecovery(view, TextInputUtilsKt.trimmedText(owner.recoveryUserNameLayout, CharsKt::isWhitespace));
        }
        // Returning false leaves the action unconsumed, so the TextView's default handling still
        // runs.
        return false;
    }
}

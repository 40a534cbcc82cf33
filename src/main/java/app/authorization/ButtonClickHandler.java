package app.authorization;

import android.view.View;

import app.di.AppComponent4;

/**
 * Click handler for the sign-in screen's buttons; kind picks the button: 0 close, 1 sign up,
 * 2 tablet close, 3 sign in, 4 skip, 5 toolbar back, 6 toolbar confirm (skip label), 7 the dimmed
 * background around the tablet dialog.
 */
public final class ButtonClickHandler implements View.OnClickListener {
    public final AuthorizationController owner;
    public final int kind;

    public ButtonClickHandler(AuthorizationController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                AppComponent4.getInstance().getNavigator().openSignUp(owner.getRouter(), null, owner.requestCode);
                return;
            case 3:
                owner.validateInputs();
                return;
            case 5:
                // Back steps the flipper back a page; on the first page it leaves the screen.
                if (!owner.handleBack()) {
                    owner.finishWithResult(0, false);
                }
                return;
            default:
                // Close, skip and a tap outside the dialog all leave without signing in (0 is
                // Activity.RESULT_CANCELED).
                owner.finishWithResult(0, false);
        }
    }
}

package createaccount;

import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;

import app.registration.AccountViewListener;

/**
 * "Back to sign in" from the registration form: once the sign-in screen has been pushed over the
 * form, the form leaves the dialog router's stack, so going back from sign-in does not return to it.
 */
public final class SignInChangeListener implements ControllerChangeHandler.ControllerChangeListener {
    public final AccountViewListener handler;
    public final Router router;

    public SignInChangeListener(AccountViewListener handler, Router router) {
        this.handler = handler;
        this.router = router;
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
    }

    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler changeHandler) {
        if (isPush && from == handler.controller) {
            router.removeChangeListener(this);
            router.popController(handler.controller);
        }
    }
}

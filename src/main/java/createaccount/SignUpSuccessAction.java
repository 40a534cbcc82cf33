package createaccount;

import app.registration.AlertDialogFragment;
import io.reactivex.functions.Action;

/** The new account is signed in: the registration form finishes with success, offering the e-mail consent. */
public final class SignUpSuccessAction implements Action {
    public final AlertDialogFragment controller;

    public SignUpSuccessAction(AlertDialogFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.completeRegistration(true, true);
    }
}

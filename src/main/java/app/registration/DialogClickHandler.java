/*
 * Click handler for the registration toolbar. Kind 0, the skip button, completes registration as
 * successful without the consent screen. Any other kind, the back button, hides the keyboard and
 * finishes.
 */
package app.registration;

import android.view.View;

public final class DialogClickHandler implements View.OnClickListener {
    public final AlertDialogFragment controller;
    public final int kind;

    public DialogClickHandler(AlertDialogFragment controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                controller.completeRegistration(true, false);
                return;

            default:
                controller.showKeyboard(false, null);
                controller.finish();
                return;
        }
    }
}

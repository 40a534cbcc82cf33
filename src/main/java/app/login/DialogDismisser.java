/*
 * An RxJava Consumer that dismisses the AlertDialog it holds on any value it receives. Every
 * branch of the kind switch dismisses, so neither the kind nor the value changes the outcome.
 */
package app.login;

import android.app.AlertDialog;

public final class DialogDismisser implements io.reactivex.functions.Consumer {

    public final int kind;
    public final AlertDialog dialog;

    public DialogDismisser(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object value) {
        // PianoLoginFragment creates this with kind 0 as the error consumer of its login request.
        switch (kind) {
            case 0:
                // request failed
                dialog.dismiss();
                return;
            case 1:
                // service received
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}

package app.startup;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.oem.Main;

/**
 * Buttons of the main activity's dialogs, by kind: 0 sign in and 1 cancel of the sign-in prompt,
 * 2 retry and 3 cancel of the no-internet dialog on first launch.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final Main main;
    public final int kind;

    public MainDialogClickListener(Main main, int kind) {
        this.main = main;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                main.setSignInDialog(null);
                main.navigationController.openSignIn(main);
                return;
            case 1:
                main.setSignInDialog(null);
                dialog.dismiss();
                return;
            case 2:
                // A new start of the activity authorizes and checks the connection again.
                main.recreate();
                return;
            default:
                main.finish();
        }
    }
}

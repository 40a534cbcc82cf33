package app.auth;

import android.content.DialogInterface;

import app.more.SplashController;

/**
 * Cancelling the consent dialog (back or a touch outside) is taken like its OK button: the splash
 * screen's listener hears onCancel.
 */
public final class ConsentCancelListener implements DialogInterface.OnCancelListener {
    public final SplashController controller;

    public ConsentCancelListener(SplashController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SplashController.SplashListener listener = controller.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }
}

/*
 * Listener handed to CreateAccountView, keeping the registration controller and its inflated root
 * view together so other code can reach both.
 */
package app.registration;

import android.view.View;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

public class AccountViewListener implements CreateAccountView.CreateAccountListener {
    public final AlertDialogFragment controller;
    public final View view;

    public AccountViewListener(AlertDialogFragment controller, View view) {
        this.controller = controller;
        this.view = view;
    }
}

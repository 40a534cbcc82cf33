package account;

import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.view.model.UserInfo;

import app.di.AppComponent4;

/**
 * The account screen's profile rows: kind 0 ("edit profile") opens the personal info form, any
 * other kind ("password") opens the password change form, both for the screen's account and user.
 */
public final class UserInfoListener implements View.OnClickListener {
    public final AccountDetailsController controller;
    public final UserInfo user;
    public final int kind;

    public UserInfoListener(AccountDetailsController controller, UserInfo user, int kind) {
        this.controller = controller;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putParcelable("user_info", user);
        if (kind == 0) {
            if (controller.service != null) {
                args.putLong("preferred_service", controller.service.serviceId);
            }
            AppComponent4.getInstance().getNavigator().push(controller.getDialogRouter(),
                    new EditPersonalInfoController(args), "EditPersonalInfoController");
        } else {
            args.putParcelable("preferred_service", controller.service);
            AppComponent4.getInstance().getNavigator().push(controller.getDialogRouter(),
                    new ChangePasswordController(args), "ChangePasswordController");
        }
    }
}

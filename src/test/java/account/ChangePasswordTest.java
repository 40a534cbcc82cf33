package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.oem.Main;

import app.authorization.AuthorizationController;
import app.controller.ControllerDialog;
import app.more.MoreController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;
import services.ServiceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePasswordTest {

    private static void submit(ChangePasswordView form, String current, String newPassword) {
        form.currentPasswordLayout.getEditText().setText(current);
        form.newPasswordLayout.getEditText().setText(newPassword);
        form.confirmPasswordLayout.getEditText().setText(newPassword);
        form.confirmButton.performClick();
    }

    @Test
    public void aNewPasswordNeedsTheCurrentOneThenSignsInInsteadOfTheOld() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            MoreController more = AppRun.signInFromMore(main, "reader@example.com", "harbour-7");
            AppRun.clickText(AppRun.openAccountDetails(more), "Change password");
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof ControllerDialog, 5));
            ChangePasswordView form = (ChangePasswordView) AppRun.top(main)
                    .getChildRouters().get(0).getBackstack().get(0).controller().getView();

            submit(form, "harbour-7", "");
            assertEquals(main.getString(R.string.error_password_short), String.valueOf(form.newPasswordLayout.getError()));
            submit(form, "wrong", "tide-pool-9");
            assertTrue(AppRun.idleUntil(() -> form.currentPasswordLayout.getError() != null, 10));
            assertEquals("The current password is wrong.", String.valueOf(form.currentPasswordLayout.getError()));
            assertTrue(AppRun.top(main) instanceof ControllerDialog);
            submit(form, "harbour-7", "tide-pool-9");
            assertTrue(AppRun.idleUntil(() -> !(AppRun.top(main) instanceof ControllerDialog), 10));

            main.onBackPressed();
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(more.getView()).contains("Sign out"), 5));
            more.getView().findViewById(R.id.sign_out_button).performClick();
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(more.getView()).contains("Sign in"), 30));
            AuthorizationController signIn = AppRun.trySignIn(main, more, "reader@example.com", "harbour-7");
            assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10));
            assertTrue(ServiceHolder.current().isDeviceAccount());
            ShadowDialog.getLatestDialog().dismiss();
            signIn.passwordLayout.getEditText().setText("tide-pool-9");
            signIn.getView().findViewById(R.id.authorization_btn_authorize).performClick();
            assertTrue(AppRun.idleUntil(() -> ServiceHolder.current().isRegisteredUser(), 15));
        }
    }
}

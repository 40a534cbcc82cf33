package app.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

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
public class SignInTest {

    private static AuthorizationController openSignIn(Main main) throws InterruptedException {
        main.navigationController.pushWithBundle(main.router, new Bundle(), -1);
        idle(1);
        return (AuthorizationController) main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller().getChildRouters().get(0).getBackstack().get(0).controller();
    }

    private static void signIn(AuthorizationController screen, String user, String password) {
        screen.userNameLayout.getEditText().setText(user);
        screen.passwordLayout.getEditText().setText(password);
        screen.getView().findViewById(R.id.authorization_btn_authorize).performClick();
    }


    private static void idle(int seconds) throws InterruptedException {
        AppRun.idleUntil(() -> false, seconds);
    }

    @Test
    public void signingInWithAnAccountOfTheBackEndMakesItTheCurrentAccountAWrongPasswordKeepsTheDevice() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(main.router::hasRootController, 30));
            AppRun.run(2);
            Service device = ServiceHolder.current();
            assertTrue(device.isDeviceAccount());

            AuthorizationController screen = openSignIn(main);
            AppRun.clickText(screen.getView(), "Continue with Email");
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(screen.getView()).contains("By signing in, you agree to the Terms of Use and the Privacy Policy."), 2));
            // An empty password is refused on the form; nothing is sent.
            signIn(screen, "reader@example.com", "");
            assertEquals(main.getString(R.string.error_empty_password), String.valueOf(screen.passwordLayout.getError()));
            assertEquals(null, screen.userNameLayout.getError());

            signIn(screen, "reader@example.com", "wrong");
            assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10));
            assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(main.getString(R.string.error_user_authorization)));
            assertEquals(device, ServiceHolder.current());
            assertTrue(ServiceHolder.current().isDeviceAccount());

            ShadowDialog.getLatestDialog().dismiss();
            signIn(screen, "reader@example.com", "harbour-7");
            // The account is current as soon as the back end has answered and its profile loaded.
            assertTrue(AppRun.idleUntil(() -> ServiceHolder.current().isRegisteredUser(), 15));
            assertEquals("Robin Reader", ServiceHolder.current().getDisplayTitle());
            // The sign-in dialog has closed on the home feed.
            assertTrue(AppRun.idleUntil(() -> main.router.getBackstackSize() == 1, 5));
        }
    }
}

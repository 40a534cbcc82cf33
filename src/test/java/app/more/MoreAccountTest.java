package app.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;

import app.authorization.AuthorizationController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;
import services.ServiceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAccountTest {

    private static Controller top(Main main) {
        return main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
    }

    @Test
    public void theMoreScreenSignsInShowsTheAccountAndSignsOutToTheDeviceAgain() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(() -> AppRun.texts(main.findViewById(R.id.viewcontroller_container)).contains("Port traffic up"), 40));
            ViewGroup bar = main.findViewById(R.id.navigation_bar);
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (AppRun.texts(bar.getChildAt(i)).contains("More")) {
                    bar.getChildAt(i).findViewById(R.id.root_view).performClick();
                }
            }
            AppRun.run(1);
            MoreController more = (MoreController) top(main);
            View screen = more.getView();
            assertTrue(AppRun.texts(screen).contains("Sign in"));
            assertFalse(AppRun.texts(screen).contains("Sign out"));

            // The screen's "Sign in" opens the sign-in screen (not the registration form).
            screen.findViewById(R.id.sign_in_button).performClick();
            AppRun.idleUntil(() -> false, 1);
            AuthorizationController signIn = (AuthorizationController) top(main).getChildRouters().get(0).getBackstack().get(0).controller();
            signIn.userNameLayout.getEditText().setText("reader@example.com");
            signIn.passwordLayout.getEditText().setText("harbour-7");
            signIn.getView().findViewById(R.id.authorization_btn_authorize).performClick();
            // The sign-in screen closes on the More screen, which shows the account.
            assertTrue(AppRun.idleUntil(() -> top(main) == more && AppRun.texts(more.getView()).contains("Robin Reader"), 15));
            View account = more.getView();
            assertTrue(AppRun.texts(account).contains("Sign out"));
            assertFalse(AppRun.texts(account).contains("Sign in"));

            account.findViewById(R.id.sign_out_button).performClick();
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(account).contains("Sign in"), 30));
            assertTrue(ServiceHolder.current().isDeviceAccount());
            assertFalse(AppRun.texts(account).contains("Robin Reader"));
            assertFalse(AppRun.texts(account).contains("Sign out"));
        }
    }
}

package app.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bdfm.bdmag.android.R;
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

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAccountTest {

    @Test
    public void theMoreScreenSignsInShowsTheAccountAndSignsOutToTheDeviceAgain() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            MoreController more = AppRun.openMore(main);
            View screen = more.getView();
            assertTrue(AppRun.texts(screen).contains("Sign in"));
            assertFalse(AppRun.texts(screen).contains("Sign out"));

            // The screen's "Sign in" opens the sign-in screen (not the registration form).
            AppRun.trySignIn(main, more, "reader@example.com", "harbour-7");
            // The sign-in screen closes on the More screen, which shows the account.
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) == more && AppRun.texts(more.getView()).contains("Robin Reader"), 15));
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

package app.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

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
public class OutsideSignInTest {

    @Test
    public void anOutsideProviderSignsNoOneInTheDeviceAccountStaysOnTheSignInScreen() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            MoreController more = AppRun.openMore(main);
            Service device = ServiceHolder.current();
            more.getView().findViewById(R.id.sign_in_button).performClick();
            AppRun.idleUntil(() -> false, 1);
            AuthorizationController signIn = (AuthorizationController) AppRun.top(main).getChildRouters().get(0).getBackstack().get(0).controller();
            // The back end's client config lists Twitter: its button shows beside the e-mail form's.
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(signIn.getView()).contains("Continue with Twitter"), 10));
            AppRun.clickText(signIn.getView(), "Continue with Twitter");
            AppRun.idleUntil(() -> false, 2);
            // The SDK stand-in refuses; the sign-in screen stays, with no error and the device account current.
            assertTrue(AppRun.top(main).getChildRouters().get(0).getBackstack().get(0).controller() == signIn && signIn.isAttached());
            assertTrue(!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(device, ServiceHolder.current());
            assertTrue(ServiceHolder.current().isDeviceAccount());
        }
    }
}

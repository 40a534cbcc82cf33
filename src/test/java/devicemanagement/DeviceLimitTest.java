package devicemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;

import app.authorization.AuthorizationController;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceLimitTest {

    private static void signIn(Main main) {
        AuthorizationController signIn = (AuthorizationController) AppRun.top(main).getChildRouters().get(0).getBackstack().get(0).controller();
        signIn.userNameLayout.getEditText().setText("traveller@example.com");
        signIn.passwordLayout.getEditText().setText("compass-3");
        signIn.getView().findViewById(R.id.authorization_btn_authorize).performClick();
    }

    private static List<String> rows(Controller screen) {
        return AppRun.texts(screen.getView().findViewById(R.id.recycler_view));
    }

    @Test
    public void anAccountOnFiveDevicesSignsInOnceOneIsDeauthorizedFromTheDeviceLimitMessageThenItsDetailsListItsDevicesWithThisOne() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            MoreController more = AppRun.openMore(main);
            more.getView().findViewById(R.id.sign_in_button).performClick();
            AppRun.idleUntil(() -> false, 1);
            signIn(main);

            // The back end refuses a sixth device: the message offers to manage the account's devices.
            assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Manage devices"), 20));
            AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(AppRun.texts(limit.getWindow().getDecorView()).contains(main.getString(R.string.error_response_201)));
            limit.getButton(Dialog.BUTTON_POSITIVE).performClick();
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof DeviceManagementController, 5));
            DeviceManagementController screen = (DeviceManagementController) AppRun.top(main);
            assertTrue(AppRun.idleUntil(() -> rows(screen).size() == 15, 5));
            // Each of the account's devices, none of them this one, with its last-active date and a Deauthorize button.
            assertEquals(List.of("Last active 11.02.2026", "Deauthorize", "Kitchen tablet", "Last active 11.20.2026", "Deauthorize", "Office laptop",
                    "Last active 12.01.2026", "Deauthorize", "Phone", "Last active 10.15.2026", "Deauthorize", "Reading e-ink",
                    "Last active 09.30.2026", "Deauthorize", "Living room TV"), rows(screen));

            // Deauthorize on the office laptop, confirmed, takes its row away.
            RecyclerView list = screen.getView().findViewById(R.id.recycler_view);
            list.getChildAt(1).findViewById(R.id.deauthorize).performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("Deauthorize Office laptop?"));
            confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
            assertTrue(AppRun.idleUntil(() -> !rows(screen).contains("Office laptop"), 10));
            assertTrue(rows(screen).contains("Phone"));

            // Back on the sign-in screen, the account now signs in on this device.
            main.onBackPressed();
            AppRun.idleUntil(() -> false, 1);
            signIn(main);
            assertTrue(AppRun.idleUntil(() -> ServiceHolder.current().isRegisteredUser(), 75));
            assertEquals("Sam Traveller", ServiceHolder.current().getDisplayTitle());

            // Signed in, the account details' devices row lists the account's devices, this one marked and not to be deauthorized.
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) == more && AppRun.texts(more.getView()).contains("Sign out"), 10));
            more.getView().findViewById(R.id.more_account).performClick();
            assertTrue(AppRun.idleUntil(() -> more.childRouter.getBackstackSize() == 1, 5));
            more.childRouter.getBackstack().get(0).controller().getView().findViewById(R.id.device_management_action_view).performClick();
            assertTrue(AppRun.idleUntil(() -> more.childRouter.getBackstackSize() == 2, 5));
            Controller devices = more.childRouter.getBackstack().get(1).controller();
            assertTrue(AppRun.idleUntil(() -> rows(devices).contains("This device"), 10));
            assertEquals(List.of("Last active 11.02.2026", "Deauthorize", "Kitchen tablet", "Last active 12.01.2026", "Deauthorize", "Phone",
                    "Last active 10.15.2026", "Deauthorize", "Reading e-ink", "Last active 09.30.2026", "Deauthorize", "Living room TV",
                    "This device"), rows(devices).subList(0, 13));
            assertEquals(14, rows(devices).size());
        }
    }
}

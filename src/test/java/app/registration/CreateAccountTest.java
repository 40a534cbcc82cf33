package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.oem.Main;
import com.google.gson.JsonElement;

import app.di.AppComponent4;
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
public class CreateAccountTest {

    private static void fill(View form, String email, String password, String first, String last) {
        ((TextView) form.findViewById(R.id.user_email)).setText(email);
        ((TextView) form.findViewById(R.id.user_pwd)).setText(password);
        ((TextView) form.findViewById(R.id.user_first_name)).setText(first);
        ((TextView) form.findViewById(R.id.user_last_name)).setText(last);
        form.findViewById(R.id.create_account_process_button).performClick();
    }

    private static CharSequence error(View form, int field) {
        return ((TextView) form.findViewById(field)).getError();
    }

    @Test
    public void creatingAnAccountSignsItInAfterTheFormRefusesABadEmailAndAnEmptyPassword() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(main.router::hasRootController, 30));
            AppRun.run(2);
            assertTrue(ServiceHolder.current().isDeviceAccount());

            main.navigationController.openRegisterAccount(main.router, null, -1);
            AppRun.idleUntil(() -> false, 1);
            AlertDialogFragment screen = (AlertDialogFragment) main.router.getBackstack().get(1).controller()
                    .getChildRouters().get(0).getBackstack().get(0).controller();
            View form = screen.getView();

            // An empty password and a malformed e-mail are refused on the form; nothing is sent.
            fill(form, "new.reader@example", "", "Sam", "Newman");
            assertEquals("Enter a valid e-mail address.", String.valueOf(error(form, R.id.user_email)));
            assertEquals(main.getString(R.string.error_password_required), String.valueOf(error(form, R.id.user_pwd)));
            assertTrue(ServiceHolder.current().isDeviceAccount());

            // The reader asks for the e-mails, then declines the offers.
            form.findViewById(R.id.user_email_communication).performClick();
            form.findViewById(R.id.user_email_promo).performClick();
            fill(form, "new.reader@example.com", "tide-42", "Sam", "Newman");
            assertTrue(AppRun.idleUntil(() -> ServiceHolder.current().isRegisteredUser(), 75));
            assertEquals("Sam Newman", ServiceHolder.current().getDisplayTitle());
            // The new account's row keeps its online view address.
            assertTrue(ServiceHolder.current().token.endsWith("/online/"));
            assertEquals(ServiceHolder.current().token, DatabaseUtils.stringForQuery(AppComponent4.getInstance().pressReaderCore
                    .getOpenDatabase(), "SELECT online_view_url FROM services WHERE name=?", new String[]{ServiceHolder.current().getName()}));
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(main.getString(R.string.account_created)), 5));
            JsonElement consents = new RestRequest(ServiceHolder.current(), "v1/accounts/current/notificationsettings").get().blockingGet();
            assertEquals("{\"enablePromotional\":false,\"enableNewsDigest\":true}", consents.toString());
        }
    }
}

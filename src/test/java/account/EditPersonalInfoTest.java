package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;

import app.di.AppComponent4;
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

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPersonalInfoTest {

    @Test
    public void aSavedFirstNameShowsOnTheDetailsAndOnTheMoreScreenAfterTheAppStartsAgain() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            MoreController more = AppRun.signInFromMore(main, "reader@example.com", "harbour-7");
            View details = AppRun.openAccountDetails(more);

            AppRun.clickText(details, "Edit personal info");
            // The form opens in a dialog above the screen.
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof ControllerDialog, 5));
            Controller dialog = AppRun.top(main);
            View form = dialog.getChildRouters().get(0).getBackstack().get(0).controller().getView();
            assertTrue(AppRun.idleUntil(() -> "Robin".contentEquals(((TextView) form.findViewById(R.id.first_name)).getText()), 5));
            ((TextView) form.findViewById(R.id.first_name)).setText("Robyn");
            form.findViewById(R.id.edit_user_info_confirm_button).performClick();

            assertTrue(AppRun.idleUntil(() -> AppRun.texts(details).contains("Robyn Reader"), 10));
            MoreController shown = AppRun.openMoreAgain(main);
            assertTrue(shown != more && AppRun.texts(shown.getView()).contains("Robyn Reader"));
            // The account's stored row, which the app reads when it starts, holds the new name.
            try (Cursor row = AppComponent4.getInstance().pressReaderCore.getOpenDatabase().rawQuery(
                    "SELECT full_name FROM services WHERE id=?", new String[]{String.valueOf(ServiceHolder.current().serviceId)})) {
                assertTrue(row.moveToFirst());
                assertEquals("Robyn Reader", row.getString(0));
            }
        }
    }
}

package app.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import java.util.List;

import app.controller.AboutController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAboutTest {

    /** Taps the menu row that shows the text; the detail screen's texts after it opened. */
    private static List<String> open(MoreController more, String row) throws InterruptedException {
        View menu = more.getView().findViewById(R.id.more_menu);
        for (View item : menu.getTouchables()) {
            if (item instanceof TextView && row.contentEquals(((TextView) item).getText())) {
                item.performClick();
            }
        }
        AppRun.idleUntil(() -> false, 1);
        return more.childRouter.hasRootController() ? AppRun.texts(more.childRouter.getBackstack().get(0).controller().getView()) : null;
    }

    @Test
    public void aboutShowsTheAppAndVersionCustomerServiceItsAddressAndFeedbackWritesToIt() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            MoreController more = AppRun.openMore(main);

            List<String> about = open(more, "About");
            assertTrue(more.childRouter.getBackstack().get(0).controller() instanceof AboutController);
            assertTrue(about.toString(), about.contains("Reader") && about.contains("Version 5.1 (5010)"));
            main.onBackPressed();
            AppRun.idleUntil(() -> false, 1);

            List<String> contact = open(more, "Customer service");
            assertTrue(contact.toString(), contact.contains("support@reader.example"));
            assertEquals(1, contact.size());
            main.onBackPressed();
            AppRun.idleUntil(() -> false, 1);

            // Send feedback asks whether to attach the logs; without them it writes to the support address.
            assertEquals(null, open(more, "Send feedback"));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            AppRun.idleUntil(() -> false, 1);
            Intent mail = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertArrayEquals(new String[]{"support@reader.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertFalse(dialog.isShowing());
        }
    }
}

package app.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.more.OemOrderViewController;
import app.payment.ui.PaymentOptionsDialog;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IssuePaymentTest {

    /** The Newspapers tab, then a tap on Harbour Daily (a paid title), whose order screen opens on its latest issue, Dec 12, 2026, and its order button. */
    static void orderThePaidIssue(Main main) throws InterruptedException {
        AppRun.tapBar(main, "Newspapers");
        assertTrue(AppRun.runUntil(() -> AppRun.texts(AppRun.top(main).getView()).contains("Harbour Daily"), 30));
        AppRun.clickText(AppRun.top(main).getView(), "Harbour Daily");
        assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof OemOrderViewController, 5));
        TextView issueDate = AppRun.top(main).getView().findViewById(R.id.issue_date);
        assertTrue(AppRun.runUntil(() -> "Sat, Dec 12, 2026".contentEquals(issueDate.getText()), 20));
        AppRun.top(main).getView().findViewById(R.id.order_btn_ok).performClick();
    }

    @Test
    public void orderingAPaidIssueOnTheDeviceAccountOffersSignIn() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            orderThePaidIssue(main);
            assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                    && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Account status"), 10));
            Dialog offer = ShadowDialog.getLatestDialog();
            List<String> texts = AppRun.texts(offer.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(List.of("Sign in", "Sign up")));
            AppRun.clickText(offer.getWindow().getDecorView(), "Sign in");
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof PaymentOptionsDialog, 5));
        }
    }
}

package app.dialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.oem.Main;

import app.di.AppComponent4;
import app.payment.ui.PaymentOptionsDialog;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.GregorianCalendar;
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
public class SignedInIssuePaymentTest {

    /** Signed in, Harbour Daily's order: the account's plan buys issues, so it goes on to the payment options; their texts once loaded. */
    public static List<String> openThePaymentOptions(Main main) throws Exception {
        AppRun.signInFromMore(main, "reader@example.com", "harbour-7");
        IssuePaymentTest.orderThePaidIssue(main);
        assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof PaymentOptionsDialog
                && AppRun.texts(AppRun.top(main).getView()).size() > 3, 20));
        return AppRun.texts(AppRun.top(main).getView());
    }

    @Test
    public void signedInTheOrderOffersTheSingleIssueAtItsPriceAndTheTitlesMonthlyBundle() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            List<String> options = openThePaymentOptions(main);
            assertTrue(options.toString(), options.contains("$2.99") && options.contains("$59.80 per month"));

            // The single issue is the store's product (named by get-issues, priced by the store's details): the store
            // leaves its purchase pending, the order sends its receipt and the back end refuses it: the app says so.
            AppRun.clickText(AppRun.top(main).getView(), "$2.99");
            assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Payment was not completed"), 10));
            assertTrue(AppRun.answerDialogs().contains("OK"));
            assertTrue(AppRun.top(main) instanceof PaymentOptionsDialog);

            // Nothing was bought: the issue isn't in the library.
            assertNull(AppComponent4.getInstance().getMyLibrary().findItemByIdAndDate("hd01", new GregorianCalendar(2026, 11, 12).getTime()));
        }
    }
}

package app.dialog;

import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.oem.Main;

import app.payment.ui.PaymentOptionsDialog;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignedInIssuePaymentTest {

    @Test
    public void signedInTheOrderOffersTheSingleIssueAtItsPriceAndTheTitlesMonthlyBundle() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            AppRun.signInFromMore(main, "reader@example.com", "harbour-7");
            IssuePaymentTest.orderThePaidIssue(main);
            // The account's plan buys issues: the order goes on to the payment options, the issue at its price and the
            // title's monthly bundle from get-bundles.
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof PaymentOptionsDialog
                    && AppRun.texts(AppRun.top(main).getView()).size() > 3, 20));
            List<String> options = AppRun.texts(AppRun.top(main).getView());
            assertTrue(options.toString(), options.contains("$2.99") && options.contains("$59.80 per month"));
        }
    }
}

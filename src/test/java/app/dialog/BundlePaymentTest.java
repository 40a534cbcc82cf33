package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.oem.Main;

import app.billing3.BillingInfoController;
import app.controller.PaymentConfirmationFragment;
import app.di.AppComponent4;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BundlePaymentTest {

    @Test
    public void theTitlesMonthlyBundlePaidByCardIsRefusedAndNothingIsOwned() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            SignedInIssuePaymentTest.openThePaymentOptions(main);
            AppRun.clickText(AppRun.top(main).getView(), "$59.80 per month");
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof PaymentConfirmationFragment, 5));
            AppRun.clickText(AppRun.top(main).getView(), "Enter billing information");
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof BillingInfoController, 5));

            // The card form: the card, its billing address and an expiry after this month (12/2027).
            View form = AppRun.top(main).getView();
            assertTrue(AppRun.texts(form).containsAll(java.util.List.of("Card number", "Security code (CVV)")));
            String[] card = {"Robin Reader", "4111111111111111", "123", "1 Quay Street", "Halifax", "NS", "B3H 1A1"};
            int[] ids = {R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv,
                    R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state,
                    R.id.payment_credit_card_zip};
            for (int i = 0; i < ids.length; i++) {
                ((LabeledEditTextLayout) form.findViewById(ids[i])).getTextView().setText(i == 1 ? "" : card[i]);
            }
            ((EditTextSpinner<?>) form.findViewById(R.id.payment_credit_card_expire_month)).setSelection(11);
            ((EditTextSpinner<?>) form.findViewById(R.id.payment_credit_card_expire_year)).setSelection(1);
            // Without the card number Done stays on the form, which says the number is required.
            AppRun.clickText(form, "Done");
            AppRun.idleUntil(() -> false, 1);
            assertTrue(AppRun.top(main) instanceof BillingInfoController);
            assertEquals(main.getString(R.string.error_empty_field),
                    ((LabeledEditTextLayout) form.findViewById(R.id.payment_credit_card_number)).errorView.getText().toString());
            ((LabeledEditTextLayout) form.findViewById(R.id.payment_credit_card_number)).getTextView().setText(card[1]);
            AppRun.clickText(form, "Done");

            // The back end keeps the card; the confirmation shows it and confirms the bundle, which the back end refuses.
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof PaymentConfirmationFragment
                    && AppRun.texts(AppRun.top(main).getView()).stream().anyMatch(t -> t.startsWith("Visa ***1111")), 10));
            // The card form opens again with the saved card.
            AppRun.top(main).getView().findViewById(R.id.payment_billing_info).performClick();
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof BillingInfoController, 5));
            main.onBackPressed();
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof PaymentConfirmationFragment, 5));
            AppRun.clickText(AppRun.top(main).getView(), "CONFIRM");
            assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && AppRun.texts(
                    ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Payment was not completed"), 10));
            assertNull(AppComponent4.getInstance().getMyLibrary().findItemByIdAndDate("hd01", new GregorianCalendar(2026, 11, 12).getTime()));
        }
    }
}

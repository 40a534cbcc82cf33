package app.billing3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.oem.Main;

import app.more.MoreController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.List;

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
public class SubscriptionsScreenTest {

    @Test
    public void mySubscriptionsFromMoreShowsNoneAndTheAccountsSubscriptionRowShowsThePlans() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            MoreController more = AppRun.signInFromMore(main, "reader@example.com", "harbour-7");
            AppRun.clickText(more.getView(), "My subscriptions");
            assertTrue(AppRun.idleUntil(() -> more.childRouter.hasRootController(), 5));
            Controller screen = more.childRouter.getBackstack().get(0).controller();
            assertTrue(screen instanceof SubscriptionController);
            // The stand-in back end holds no subscription for the account.
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(screen.getView()).contains("You have no subscriptions."), 10));
            assertFalse(AppRun.texts(screen.getView()).toString(), AppRun.texts(screen.getView()).contains("Ended"));

            // An error that comes while another screen covers the subscriptions (their view is gone) shows when they
            // show again, and once only.
            main.router.pushController(RouterTransaction.with(new Blank()));
            assertTrue(AppRun.idleUntil(() -> screen.getView() == null, 5));
            ((SubscriptionController) screen).viewModel.showErrorDialog("The order could not be sent.", null, null);
            main.onBackPressed();
            assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The order could not be sent."), 5));
            ShadowDialog.getLatestDialog().dismiss();
            main.router.pushController(RouterTransaction.with(new Blank()));
            assertTrue(AppRun.idleUntil(() -> screen.getView() == null, 5));
            main.onBackPressed();
            assertTrue(AppRun.idleUntil(() -> screen.getView() != null, 5));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing());
            }

            // The navigation bar's folded Subscriptions item, in the More menu, opens the same screen.
            main.onBackPressed();
            AppRun.idleUntil(() -> false, 1);
            AppRun.clickText(more.getView(), "Subscriptions");
            assertTrue(AppRun.idleUntil(() -> more.childRouter.hasRootController()
                    && more.childRouter.getBackstack().get(0).controller() != screen
                    && more.childRouter.getBackstack().get(0).controller() instanceof SubscriptionController, 5));

            // The account's details, its subscription row: the plans as get-subscriptions-list gives them.
            main.onBackPressed();
            AppRun.idleUntil(() -> false, 1);
            View details = AppRun.openAccountDetails(more);
            details.findViewById(R.id.subcription_container).performClick();
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof SubscriptionPlansController
                    && AppRun.texts(AppRun.top(main).getView()).containsAll(List.of("Harbour Daily monthly", "$59.80", "L'Ouest Breton monthly")), 10));
        }
    }

    /** A screen with nothing on it, standing for any screen opened over the subscriptions. */
    public static class Blank extends Controller {
        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            return new FrameLayout(inflater.getContext());
        }
    }
}

package app.billing3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;

import app.more.MoreController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionsScreenTest {

    @Test
    public void mySubscriptionsFromMoreShowsTheAccountHasNone() throws Exception {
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
        }
    }
}

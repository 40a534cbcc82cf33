package account;

import static org.junit.Assert.assertTrue;

import com.bdfm.bdmag.android.R;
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
public class AccountDetailsTest {

    @Test
    public void theAccountNameOnTheMoreScreenOpensItsDetailsWithTheBackEndsProfile() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            MoreController more = AppRun.signInFromMore(main, "reader@example.com", "harbour-7");

            more.getView().findViewById(R.id.more_account).performClick();
            assertTrue(AppRun.idleUntil(() -> more.childRouter.getBackstackSize() == 1, 5));
            AccountDetailsController details = (AccountDetailsController) more.childRouter.getBackstack().get(0).controller();
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(details.getView()).contains("reader@example.com"), 10));
            java.util.List<String> texts = AppRun.texts(details.getView());
            assertTrue(texts.toString(), texts.contains("Robin Reader"));
            assertTrue(texts.toString(), texts.contains("robin"));
        }
    }
}

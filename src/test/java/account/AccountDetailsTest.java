package account;

import static org.junit.Assert.assertTrue;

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

            java.util.List<String> texts = AppRun.texts(AppRun.openAccountDetails(more));
            assertTrue(more.childRouter.getBackstack().get(0).controller() instanceof AccountDetailsController);
            assertTrue(texts.toString(), texts.contains("Robin Reader"));
            assertTrue(texts.toString(), texts.contains("robin") && texts.contains("News digest"));
        }
    }
}

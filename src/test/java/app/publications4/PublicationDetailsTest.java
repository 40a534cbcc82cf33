package app.publications4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicationDetailsTest {

    @Test
    public void theHomePublicationsRowOpensThePickedTitlesDetailsWithItsIssuesNewestFirst() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            // The publications row's header link, once Harbour Daily is picked for the row.
            AppRun.clickText(AppRun.chooseOnHome(main, "Harbour Daily").getView(), "See all");
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof PublicationDetailsController, 5));
            PublicationDetailsController details = (PublicationDetailsController) AppRun.top(main);
            assertEquals("hd01", details.viewModel.cid);
            // Its issues grid, newest first, none of them free.
            assertTrue(AppRun.runUntil(() -> AppRun.texts(details.getView()).contains("Dec 9, 2026"), 10));
            List<String> texts = AppRun.texts(details.getView());
            assertEquals(Arrays.asList("Dec 12, 2026", "Dec 11, 2026", "Dec 10, 2026", "Dec 9, 2026"), texts.subList(0, 4));
            assertFalse(texts.contains("FREE"));
            // Its follow and subscribe buttons say what they do, and no button reads OK.
            assertFalse(texts.contains("OK"));
        }
    }
}

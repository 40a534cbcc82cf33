package app.publications4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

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
public class PublicationDetailsTest {

    @Test
    public void theHomePublicationsRowOpensTheFirstTitlesDetailsWithItsIssuesNewestFirst() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(() -> AppRun.texts(main.findViewById(R.id.viewcontroller_container)).contains("Port traffic up"), 40));
            // The publications row's header link.
            AppRun.clickText(AppRun.top(main).getView(), "See all");
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof PublicationDetailsController, 5));
            PublicationDetailsController details = (PublicationDetailsController) AppRun.top(main);
            assertEquals("hd01", details.viewModel.cid);
            assertTrue(AppRun.runUntil(() -> AppRun.texts(details.getView()).contains("Follow"), 5));
            // Its issues grid, newest first.
            assertTrue(AppRun.runUntil(() -> AppRun.texts(details.getView()).contains("Dec 9, 2026"), 10));
            assertEquals(java.util.Arrays.asList("Dec 12, 2026", "Dec 11, 2026", "Dec 10, 2026", "Dec 9, 2026"),
                    AppRun.texts(details.getView()).stream().filter(text -> text.endsWith(", 2026")).collect(java.util.stream.Collectors.toList()));
        }
    }
}

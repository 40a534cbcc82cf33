package app.article;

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
public class HomeSectionFeedTest {

    @Test
    public void aHomeCardsSectionOpensAPageTitledWithItsNameListingItsArticles() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            // The card's section labels are its paper's sections: News and Business.
            SectionFeedTest.assertBusinessPageOpensFrom(main, AppRun.homeCard(main, "Port traffic up").findViewById(R.id.tags_panel));
        }
    }
}

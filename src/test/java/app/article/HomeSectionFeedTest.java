package app.article;

import static org.junit.Assert.assertTrue;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import java.util.ArrayList;
import java.util.List;

import app.home2.PublicationsHomeSection;
import app.items.ArticleBlockItem;
import app.items.FeedItem;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import io.reactivex.Single;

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

    /** The home feed's favourites section, once the favourites catalog has come: its publications block. */
    @Test
    public void theFavouritesSectionFinishesLoadingWithItsPublicationsBlock() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Robolectric.buildActivity(Main.class).setup();
            PublicationsHomeSection section = new PublicationsHomeSection(null, null, null, null, null, false, null);
            List<List<FeedItem>> loaded = new ArrayList<>();
            Single.<List<FeedItem>>create(emitter -> section.loadWhenReady(new ArrayList<>(), emitter)).subscribe(loaded::add, Throwable::printStackTrace);
            assertTrue(AppRun.runUntil(() -> !loaded.isEmpty(), 20));
            assertTrue(loaded.get(0).get(1) instanceof ArticleBlockItem);
        }
    }
}

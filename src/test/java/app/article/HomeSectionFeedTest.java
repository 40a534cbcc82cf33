package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.article.card.ParallaxViewHolder;
import app.article2.Article;
import app.collections.BaseFlowAdapter;
import app.home2.PublicationsHomeSection;
import app.items.ArticleBlockItem;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.items.HomeFeedSectionGroupItem;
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

    /** A four-column row of four articles (406) shows each in its own section's style: here the issue's title only for the first. */
    @Test
    public void aRowOfFourArticlesShowsEachInItsOwnSectionsStyle() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            View card = AppRun.homeCard(main, "Port traffic up");
            RecyclerView list = (RecyclerView) card.getParent();
            BaseFlowAdapter adapter = (BaseFlowAdapter) list.getAdapter();
            Article article = ((ArticleItem) adapter.items.get(list.getChildAdapterPosition(card)).item).article;
            ArticleItem.ArticleConfig hideIssueTitle = new ArticleItem.ArticleConfig(true, false, false, false, false, false);
            List<ArticleItem> sections = Arrays.asList(new ArticleItem(article, new ArticleItem.ArticleConfig()),
                    new ArticleItem(article, hideIssueTitle), new ArticleItem(article, hideIssueTitle), new ArticleItem(article, hideIssueTitle));
            ParallaxViewHolder row = adapter.viewHolderFactory.createViewHolder(list, 406);
            row.bind(adapter.feed.service, new HomeFeedSectionGroupItem(406, sections), adapter.itemListener, adapter.analytics, adapter.configProvider, adapter.feedMode);
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.article1).findViewById(R.id.status).getVisibility());
            for (int slot : new int[] {R.id.article2, R.id.article3, R.id.article4}) {
                assertEquals(View.GONE, row.itemView.findViewById(slot).findViewById(R.id.status).getVisibility());
            }
        }
    }
}

package app.publications4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.SearchView;
import com.google.android.material.tabs.TabLayout;

import app.article.card.EmptyTextHolder;
import app.article.card.FeedViewHolderFactory;
import app.article.card.ParallaxViewHolder;
import app.dispatch2.RequestTask;
import app.feed2.SearchFeed;
import app.items.LoadingItem;
import app.more.IssueDownloadTest;
import app.search.SearchQuery;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchScreenTest {

    /**
     * From Main's start: the free issue's order, the reader on it, the navigation panel's Text view, then the text's
     * search icon; the search screen it opens over the reader.
     */
    static Controller openSearchFromTheReader(Main main) throws Exception {
        NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, IssueDownloadTest.orderTheFreeIssue(main)).setup().get();
        assertTrue(AppRun.runUntil(() -> reader.issue != null && reader.issue.articles != null && reader.issue.articles.hasArticles(), 30));
        reader.drawerNavigation.findViewById(R.id.text_view_button).performClick();
        View flow = (View) reader.smartFlow;
        assertTrue(AppRun.idleUntil(() -> flow.findViewById(R.id.search) != null && flow.findViewById(R.id.search).isShown(), 5));
        flow.findViewById(R.id.search).performClick();
        AppRun.run(1);
        Controller top = reader.router.getBackstack().get(reader.router.getBackstackSize() - 1).controller();
        assertTrue(top instanceof SearchResultsController);
        return top;
    }

    @Test
    public void aQueryTypedAndSubmittedShowsTheMatchingArticleTheBackEndFound() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Controller top = openSearchFromTheReader(AppRun.startWithDownloads());
            SearchView box = top.getView().findViewById(R.id.search_search);
            box.getSearchEditText().setText("ferry");
            box.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(AppRun.runUntil(() -> AppRun.texts(top.getView()).contains("Ferry line adds a winter crossing"), 20));
            assertFalse(AppRun.texts(top.getView()).contains("Searching…"));

            // On the Articles tab a query that matches nothing says so, and the earlier results go.
            TabLayout tabs = top.getView().findViewById(R.id.search_results_tab_layout);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if ("Articles".contentEquals(tabs.getTabAt(i).getText())) {
                    tabs.getTabAt(i).view.performClick();
                }
            }
            box.getSearchEditText().setText("zzqqxx");
            box.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(AppRun.runUntil(() -> AppRun.texts(top.getView()).contains("Nothing found for “zzqqxx”"), 20));
            assertFalse(AppRun.texts(top.getView()).contains("Ferry line adds a winter crossing"));

            // The text view's own search without a connection searches the downloaded issues at once: all its rows
            // come in one page, so its list asks for no more (else each ask adds the same rows again).
            SearchFeed offline = new SearchFeed(null, new SearchQuery("ferry"));
            new RequestTask(offline).call();
            assertTrue(offline.isExhausted());
        }
    }

    @Test
    public void theRowOfASearchThatFoundNothingBindsWithoutFailing() {
        // An empty first page of a search feed is one LoadingItem (SearchResponseMapper), drawn in the feed's row of
        // its view type.
        LoadingItem nothing = new LoadingItem();
        ParallaxViewHolder holder = new FeedViewHolderFactory()
                .createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), nothing.getViewType());
        holder.bind(null, nothing, null, null, null, null);
        assertEquals("", ((EmptyTextHolder) holder).text.getText().toString());
    }
}

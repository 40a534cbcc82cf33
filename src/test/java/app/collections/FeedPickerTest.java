package app.collections;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.collections.ui.CollectionsFragment;
import app.controller.ArticleDetailsViewController;
import app.home.HomeViewController;
import app.rss.CollectionController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedPickerTest {

    @Test
    public void theHomeHeadersMenuListsTheAccountsCollectionsAndAPickShowsItsArticles() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            // Signed in from the article's Save button, the article saved in a new collection.
            ArticleDetailsViewController screen = AppRun.openFromHomeFeed("Port traffic up");
            Main main = (Main) screen.getActivity();
            SavedArticlesTest.signInAndSaveInNewCollection(screen);

            // The Home tab, its feed's "Home" header menu (shown once the home counts more than one publication):
            // the picker, then the collection picked.
            ((android.view.ViewGroup) main.findViewById(R.id.navigation_bar)).getChildAt(0).findViewById(R.id.root_view).performClick();
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof HomeViewController, 5));
            android.view.ViewGroup feed = ((HomeViewController) AppRun.top(main)).recyclerView;
            assertTrue(AppRun.idleUntil(() -> homeMenu(feed) != null, 15));
            homeMenu(feed).performClick();
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof CollectionsFragment
                    && AppRun.texts(((CollectionsFragment) AppRun.top(main)).recyclerView).contains("Harbour reading"), 10));
            AppRun.clickText(((CollectionsFragment) AppRun.top(main)).recyclerView, "Harbour reading");
            assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof CollectionController
                    && AppRun.texts(((CollectionController) AppRun.top(main)).recyclerView).contains("Port traffic up"), 10));
        }
    }

    /** The shown menu icon of the feed's "Home" header, or null. */
    private static View homeMenu(android.view.ViewGroup feed) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            View image = feed.getChildAt(i).findViewById(R.id.image);
            if (AppRun.texts(feed.getChildAt(i)).contains("Home") && image != null && image.getVisibility() == View.VISIBLE) {
                return image;
            }
        }
        return null;
    }
}

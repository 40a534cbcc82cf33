package app.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bdfm.bdmag.android.R;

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
public class BookmarksScreenTest {

    @Test
    public void bookmarksOpensTheLibraryWithNoSavedArticlesSignedOut() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            LibraryViewController screen = LibraryViewControllerTest.startAndTap("Bookmarks");
            // Signed out, no article is saved: the latest news is not listed, the empty state says so.
            assertTrue(AppRun.runUntil(() -> AppRun.texts(screen.getView()).contains("Saved articles"), 20));
            AppRun.run(2);
            assertFalse(AppRun.texts(screen.getView()).contains("Port traffic up"));
            assertTrue(AppRun.texts(screen.getView()).contains(screen.getActivity().getString(R.string.bookmarks_view_empty)));
        }
    }
}

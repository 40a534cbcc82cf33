package app.more;

import static org.junit.Assert.assertTrue;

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
    public void bookmarksOpensTheLibraryWithTheBookmarksFeedUnderItsHeader() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            LibraryViewController screen = LibraryViewControllerTest.startAndTap("Bookmarks");
            assertTrue(AppRun.runUntil(() -> LibraryViewControllerTest.inOrder(AppRun.texts(screen.getView()),
                    "Saved articles", "Nouveau pont", "Port traffic up"), 20));
        }
    }
}

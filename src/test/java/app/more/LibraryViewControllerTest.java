package app.more;

import static org.junit.Assert.assertTrue;


import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;

import app.testing.AppRun;
import app.testing.StandInBackEnd;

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
public class LibraryViewControllerTest {

    /** Main from its start to the home feed, a tap on the navigation bar's button of that label, then the screen it opened. */
    static LibraryViewController startAndTap(String label) throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(AppRun.runUntil(() -> AppRun.texts(main.findViewById(R.id.viewcontroller_container)).contains("Port traffic up"), 40));
        AppRun.tapBar(main, label);
        Controller top = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
        assertTrue(top instanceof LibraryViewController);
        return (LibraryViewController) top;
    }

    /** The texts are there, in this order. */
    static boolean inOrder(List<String> texts, String... wanted) {
        int at = -1;
        for (String text : wanted) {
            if (texts.indexOf(text) <= at) {
                return false;
            }
            at = texts.indexOf(text);
        }
        return true;
    }

    @Test
    public void myPublicationsShowsTheDownloadsEmptyStateAboveTheSavedArticles() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            LibraryViewController screen = startAndTap("My publications");
            assertTrue(AppRun.runUntil(() -> inOrder(AppRun.texts(screen.getView()),
                    "My downloads", "No downloaded issues yet", "Saved articles"), 20));
        }
    }
}

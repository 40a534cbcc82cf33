package app.controller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.home.HomeViewController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleReadingTest {

    @Test
    public void aTappedFeedCardOpensItsArticleWithTheTitleAndTextTheBackEndServes() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(main.router::hasRootController, 30));
            assertTrue(AppRun.runUntil(() -> AppRun.texts(main.findViewById(R.id.viewcontroller_container)).contains("Port traffic up"), 20));
            ViewGroup list = ((HomeViewController) main.router.getBackstack().get(0).controller()).recyclerView;
            View card = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.title);
                if (title != null && "Port traffic up".contentEquals(title.getText())) {
                    card = list.getChildAt(i);
                }
            }
            assertNotNull(card);
            card.performClick();

            assertTrue(AppRun.runUntil(() -> main.router.getBackstackSize() == 2, 10));
            // The article's headline and text as stubs/server/data has them (hd01-1212-1).
            assertTrue(AppRun.runUntil(() -> AppRun.texts(main.router.getBackstack().get(1).controller().getView()).containsAll(
                    Arrays.asList("Port traffic up", "Container traffic through the port rose by a tenth this year.")), 10));
        }
    }
}

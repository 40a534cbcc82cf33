package app.publications4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.SearchView;

import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogHubSearchTest {

    @Test
    public void aSearchTypedInTheHubListsTheMatchingTitles() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(main.router::hasRootController, 30));
            AppRun.tapBar(main, "Newspapers");
            LocalStoreHubController tab = (LocalStoreHubController) main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
            Router stack = tab.stackRouter;
            PublicationsHubViewController hub = (PublicationsHubViewController) stack.getBackstack().get(0).controller();
            assertTrue(AppRun.runUntil(() -> AppRun.texts(hub.getView()).contains("Harbour Daily"), 30));
            // Typed into the hub's search field, the text opens the publications list narrowed to it.
            SearchView search = hub.toolbar.findViewById(R.id.search);
            search.getSearchEditText().setText("Harbour");
            List<String> harbour = CatalogFiltersTest.listed(stack);
            assertTrue(harbour.contains("Harbour Daily"));
            assertFalse(harbour.contains("L'Ouest Breton"));

            // A text no title holds opens the list empty.
            search.getSearchEditText().setText("zzz");
            assertTrue(AppRun.runUntil(() -> stack.getBackstackSize() == 2, 5));
            View rows = stack.getBackstack().get(1).controller().getView().findViewById(R.id.publications_list_view);
            AppRun.run(2);
            assertFalse(AppRun.texts(rows).contains("Harbour Daily"));
            assertFalse(AppRun.texts(rows).contains("Montreal Quarterly Review"));
            assertFalse(AppRun.texts(rows).contains("L'Ouest Breton"));
        }
    }
}

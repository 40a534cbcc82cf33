package app.publications4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogFiltersTest {

    /** Scrolls the list to the row that shows the text and taps it. */
    static void tap(RecyclerView list, String text) throws InterruptedException {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppRun.idleUntil(() -> false, 1);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                    list.getChildAt(i).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts the filtered list screen on top of the hub's stack shows (its title, then its titles), once it has loaded. */
    static List<String> listed(Router stack) throws InterruptedException {
        assertTrue(AppRun.runUntil(() -> stack.getBackstackSize() == 2, 5));
        PublicationsListController list = (PublicationsListController) stack.getBackstack().get(1).controller();
        View rows = list.getView().findViewById(R.id.publications_list_view);
        assertTrue(AppRun.runUntil(() -> !AppRun.texts(rows).isEmpty(), 10));
        List<String> texts = AppRun.texts(list.getView());
        stack.handleBack();
        AppRun.run(1);
        return texts;
    }

    @Test
    public void countriesCategoriesAndSeeAllListTheirTitles() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(main.router::hasRootController, 30));
            AppRun.tapBar(main, "Newspapers");
            LocalStoreHubController tab = (LocalStoreHubController) main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
            Router stack = tab.stackRouter;
            PublicationsHubViewController hub = (PublicationsHubViewController) stack.getBackstack().get(0).controller();
            assertTrue(AppRun.runUntil(() -> AppRun.texts(hub.getView()).contains("Harbour Daily"), 30));

            // The Recommended row shows the back end's featured titles; its See all lists them.
            List<String> hubTexts = AppRun.texts(hub.getView());
            assertTrue(hubTexts.subList(hubTexts.indexOf("Recommended"), hubTexts.indexOf("Top newspapers")).containsAll(List.of("Montreal Quarterly Review", "L'Ouest Breton")));
            AppRun.clickText(hub.getView(), "See all");
            List<String> recommended = listed(stack);
            assertTrue(recommended.containsAll(List.of("Harbour Daily", "Montreal Quarterly Review", "L'Ouest Breton")));

            // The list's tools icon opens its sort and view menu.
            AppRun.clickText(hub.getView(), "See all");
            assertTrue(AppRun.runUntil(() -> stack.getBackstackSize() == 2, 5));
            View tools = stack.getBackstack().get(1).controller().getView().findViewById(R.id.icon_tools);
            assertTrue(AppRun.runUntil(tools::isShown, 10));
            tools.performClick();
            AppRun.run(1);
            PopupWindow menu = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing() && AppRun.texts(menu.getContentView()).containsAll(List.of("Alphabetical", "Most popular", "List", "Grid")));
            // Its List, picked once the titles have loaded, lays them out one a row instead of in a grid.
            RecyclerView titles = stack.getBackstack().get(1).controller().getView().findViewById(R.id.publications_detailed_items_view);
            assertTrue(AppRun.runUntil(() -> !AppRun.texts(titles).isEmpty(), 10) && titles.getLayoutManager() instanceof GridLayoutManager);
            AppRun.clickText(menu.getContentView(), "List");
            AppRun.run(1);
            assertFalse(menu.isShowing());
            assertFalse(titles.getLayoutManager() instanceof GridLayoutManager);
            // It keeps the titles, in the order they came in; Alphabetical, picked from the menu again, orders them by name.
            List<String> seeAll = List.of("Port Authority Annual Report", "Montreal Quarterly Review", "L'Ouest Breton", "Harbour Daily");
            assertTrue(AppRun.runUntil(() -> AppRun.texts(titles).stream().filter(seeAll::contains).collect(Collectors.toList()).equals(seeAll), 3));
            tools.performClick();
            AppRun.run(1);
            AppRun.clickText(Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "Alphabetical");
            List<String> byName = List.of("Harbour Daily", "L'Ouest Breton", "Montreal Quarterly Review", "Port Authority Annual Report");
            assertTrue(AppRun.runUntil(() -> AppRun.texts(titles).stream().filter(seeAll::contains).collect(Collectors.toList()).equals(byName), 5));
            stack.handleBack();
            AppRun.run(1);

            // The toolbar's Countries, then France in its picker.
            RecyclerView filters = hub.getView().findViewById(R.id.top_level_filters);
            assertTrue(AppRun.runUntil(() -> filters.getChildCount() > 0, 10));
            assertFalse(AppRun.texts(filters).contains("OK"));
            tap(filters, "Countries");
            AppRun.run(1);
            tap(hub.filterView.findViewById(R.id.publications_filter_items_view), "France");
            List<String> france = listed(stack);
            assertTrue(france.contains("L'Ouest Breton"));
            assertFalse(france.contains("Harbour Daily"));
            assertFalse(france.contains("Montreal Quarterly Review"));

            // The hub's categories row, its last: Culture, titled with its name.
            RecyclerView sections = hub.getView().findViewById(R.id.publications_sections);
            sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
            AppRun.idleUntil(() -> false, 1);
            View categories = null;
            for (int i = 0; i < sections.getChildCount(); i++) {
                if (sections.getChildAt(i) instanceof com.evsanor.pressreader.android.publications.view.CategoriesView) {
                    categories = sections.getChildAt(i);
                }
            }
            tap((RecyclerView) categories, "Culture");
            List<String> culture = listed(stack);
            assertEquals("Culture", culture.get(0));
            assertTrue(culture.contains("Montreal Quarterly Review"));
            assertFalse(culture.contains("Harbour Daily"));
            assertFalse(culture.contains("L'Ouest Breton"));
        }
    }
}

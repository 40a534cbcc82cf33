package app.publications4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.SearchView;
import com.google.android.material.tabs.TabLayout;

import app.navigation.BaseNavigator;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchScreenTest {

    @Test
    public void aQueryTypedAndSubmittedShowsTheMatchingArticleTheBackEndFound() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(() -> AppRun.texts(main.findViewById(R.id.viewcontroller_container)).contains("Port traffic up"), 40));
            // The search screen as the app's search entries open it (search box, reader's search links).
            BaseNavigator.current.openSearch(main.router, (Intent) null);
            AppRun.run(1);
            Controller top = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
            assertTrue(top instanceof SearchResultsController);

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
        }
    }
}

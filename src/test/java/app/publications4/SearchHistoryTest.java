package app.publications4;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.SearchView;

import app.authorization.AuthorizationController;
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
public class SearchHistoryTest {

    @Test
    public void signedInTheQueriesSearchedForAreSuggestedInTheEmptiedBoxUntilTheHistoryIsCleared() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(() -> AppRun.texts(main.findViewById(R.id.viewcontroller_container)).contains("Port traffic up"), 40));
            ViewGroup bar = main.findViewById(R.id.navigation_bar);
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (AppRun.texts(bar.getChildAt(i)).contains("More")) {
                    bar.getChildAt(i).findViewById(R.id.root_view).performClick();
                }
            }
            AppRun.run(1);
            Controller more = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
            more.getView().findViewById(R.id.sign_in_button).performClick();
            AppRun.idleUntil(() -> false, 1);
            AuthorizationController signIn = (AuthorizationController) main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller().getChildRouters().get(0).getBackstack().get(0).controller();
            signIn.userNameLayout.getEditText().setText("reader@example.com");
            signIn.passwordLayout.getEditText().setText("harbour-7");
            signIn.getView().findViewById(R.id.authorization_btn_authorize).performClick();
            assertTrue(AppRun.idleUntil(() -> more.getView() != null && AppRun.texts(more.getView()).contains("Robin Reader"), 75));

            BaseNavigator.current.openSearch(main.router, (Intent) null);
            AppRun.run(1);
            Controller top = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
            SearchView box = top.getView().findViewById(R.id.search_search);
            box.getSearchEditText().setText("ferry");
            box.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(AppRun.runUntil(() -> AppRun.texts(top.getView()).contains("Ferry line adds a winter crossing"), 20));

            // The emptied box lists the earlier query under its history, whose button clears it.
            top.getView().findViewById(R.id.searchClose).performClick();
            View suggestions = top.getView().findViewById(R.id.suggestions_view);
            assertTrue(AppRun.runUntil(() -> AppRun.texts(suggestions).contains("ferry"), 10));
            assertTrue(AppRun.texts(suggestions).contains("History"));
            suggestions.findViewById(R.id.clear_button).performClick();
            assertTrue(AppRun.runUntil(() -> suggestions.isShown() && !AppRun.texts(suggestions).contains("ferry"), 10));
        }
    }
}

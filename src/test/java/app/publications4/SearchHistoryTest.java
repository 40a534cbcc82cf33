package app.publications4;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.SearchView;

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
public class SearchHistoryTest {

    @Test
    public void signedInTheQueriesSearchedForAreSuggestedInTheEmptiedBoxUntilTheHistoryIsCleared() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            AppRun.signInFromMore(main, "reader@example.com", "harbour-7");
            Controller top = SearchScreenTest.openSearchFromTheReader(main);
            SearchView box = top.getView().findViewById(R.id.search_search);
            box.getSearchEditText().setText("ferry");
            box.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(AppRun.runUntil(() -> AppRun.texts(top.getView()).contains("Ferry line adds a winter crossing"), 20));

            // The emptied box lists the earlier query under its history, whose button clears it.
            top.getView().findViewById(R.id.searchClose).performClick();
            View suggestions = top.getView().findViewById(R.id.suggestions_view);
            assertTrue(AppRun.runUntil(() -> AppRun.texts(suggestions).contains("ferry"), 10));
            assertTrue(AppRun.texts(suggestions).contains("History"));
            assertTrue(AppRun.texts(suggestions).contains("Clear history") && !AppRun.texts(suggestions).contains("OK"));
            suggestions.findViewById(R.id.clear_button).performClick();
            assertTrue(AppRun.runUntil(() -> suggestions.isShown() && !AppRun.texts(suggestions).contains("ferry"), 10));
        }
    }
}

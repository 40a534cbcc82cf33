package onboarding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.oem.Main;

import app.home.HomeViewController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePublicationsTest {

    @Test
    public void aTitlePickedInThePublicationsPickerShowsOnTheHomeRowAndItsTapOpensItsLatestIssue() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            // A new reader has picked nothing: the home screen offers the picker and its row is empty.
            assertTrue(AppRun.runUntil(() -> AppRun.texts(main.findViewById(R.id.viewcontroller_container)).contains("Choose your publications"), 40));
            assertEquals(Arrays.asList(), AppRun.homeRow(AppRun.texts(main.findViewById(R.id.viewcontroller_container))));
            // The picker's search for a word no title holds says so, with the word; back leaves the search, then the picker.
            AppRun.clickText(AppRun.top(main).getView(), "Choose publications");
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof OnboardingFragment, 5));
            OnboardingFragment picker = (OnboardingFragment) AppRun.top(main);
            picker.getView().findViewById(R.id.oem_onboarding_search_button).performClick();
            AppRun.idleUntil(() -> false, 1);
            picker.searchView.getSearchEditText().setText("qqqq");
            assertTrue(AppRun.runUntil(() -> AppRun.texts(picker.getView()).contains("No publications found for \"qqqq\"."), 10));
            main.router.handleBack();
            main.router.handleBack();
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof HomeViewController, 5));
            HomeViewController home = AppRun.chooseOnHome(main, "Montreal Quarterly Review");
            List<String> texts = AppRun.texts(home.getView());
            // The row shows the pick alone, with its latest issue's date, in place of the offer.
            assertFalse(texts.contains("Choose your publications"));
            assertEquals(Arrays.asList("Montreal Quarterly Review", "Dec 1, 2026", "FREE"), AppRun.homeRow(texts));
            // A tap on it downloads that issue and opens the reader on it.
            AppRun.clickText(home.getView(), "Montreal Quarterly Review");
            assertTrue(AppRun.runUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 30));
            NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
            assertTrue(AppRun.runUntil(() -> reader.issue != null, 10));
            assertTrue(reader.issue.getIssueCode().startsWith("mq0220261201"));
        }
    }
}

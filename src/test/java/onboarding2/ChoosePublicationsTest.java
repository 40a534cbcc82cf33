package onboarding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePublicationsTest {

    @Test
    public void aTitlePickedInThePublicationsPickerShowsOnTheHomeRow() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            // A new reader has picked nothing: the home screen offers the picker and its row is empty.
            assertTrue(AppRun.runUntil(() -> AppRun.texts(main.findViewById(R.id.viewcontroller_container)).contains("Choose your publications"), 40));
            assertEquals(Arrays.asList(), AppRun.homeRow(AppRun.texts(main.findViewById(R.id.viewcontroller_container))));
            List<String> texts = AppRun.texts(AppRun.chooseOnHome(main, "Harbour Daily").getView());
            // The row shows the pick alone, with its latest issue's date, in place of the offer.
            assertFalse(texts.contains("Choose your publications"));
            assertEquals(Arrays.asList("Harbour Daily", "Dec 12, 2026"), AppRun.homeRow(texts));
        }
    }
}

package app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.controller.SettingsHostFragment;
import app.di.AppComponent4;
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
public class MoreMenuTest {

    /** The row of the settings list that shows the title. */
    private static View settingsRow(Main main, String title) {
        ViewGroup list = main.findViewById(R.id.settings_fragment_container).findViewById(androidx.preference.R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + AppRun.texts(list));
    }

    @Test
    public void theMoreMenuListsItsEntriesAndItsSettingsKeepAToggle() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            MoreController more = AppRun.openMore(main);
            View menu = more.getView().findViewById(R.id.more_menu);
            // The listener's entries for a device account, then the bar's folded items.
            List<String> texts = AppRun.texts(menu);
            assertEquals(Arrays.asList("My subscriptions", "Settings", "Manage devices", "Customer service",
                    "Subscriptions", "Send feedback", "About"), texts.subList(texts.indexOf("Sign in") + 1, texts.size()));

            menu.findViewById(R.id.more_settings).performClick();
            AppRun.run(1);
            assertTrue(more.childRouter.getBackstack().get(0).controller() instanceof SettingsHostFragment);
            assertEquals(View.GONE, menu.getVisibility());
            PreferenceScreen screen = ((PreferenceFragmentCompat) main.getSupportFragmentManager()
                    .findFragmentById(R.id.settings_fragment_container)).getPreferenceScreen();
            List<String> sections = new ArrayList<>();
            for (int i = 0; i < screen.getPreferenceCount(); i++) {
                sections.add(screen.getPreference(i).getTitle().toString());
            }
            assertTrue(sections.toString(), sections.containsAll(Arrays.asList("General", "Reading", "Information", "For publishers")));

            // "Wi-Fi only" is on by default; a tap turns it off, and the screen opened again shows it off.
            settingsRow(main, "Wi-Fi only").performClick();
            assertFalse(AppComponent4.getInstance().getRemoteConfig().isDataAccessWifi());
            main.onBackPressed();
            AppRun.run(1);
            assertFalse(more.childRouter.hasRootController());
            assertEquals(View.VISIBLE, menu.getVisibility());
            menu.findViewById(R.id.more_settings).performClick();
            AppRun.run(1);
            assertFalse(((Checkable) settingsRow(main, "Wi-Fi only").findViewById(android.R.id.checkbox)).isChecked());
        }
    }
}

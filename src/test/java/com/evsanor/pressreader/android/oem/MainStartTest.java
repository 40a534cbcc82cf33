package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.app_oem.App;

import app.home.HomeViewController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStartTest {

    @Test
    public void mainStartsThroughTheApplicationShowsTheSplashThenTheHomeFeedTheBackEndServed() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            assertTrue(RuntimeEnvironment.getApplication() instanceof App);
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            ShadowLooper.idleMainLooper();
            ViewGroup splash = main.findViewById(R.id.dialog_viewcontroller_container);
            assertTrue(splash.getChildCount() > 0);

            assertTrue(AppRun.runUntil(main.router::hasRootController, 30));
            assertTrue(main.router.getBackstack().get(0).controller() instanceof HomeViewController);
            // The newest articles of the back end's data lead the feed.
            assertTrue(AppRun.runUntil(() -> AppRun.texts(main.findViewById(R.id.viewcontroller_container)).contains("Port traffic up"), 20));
            ViewGroup bar = main.findViewById(R.id.navigation_bar);
            assertEquals(5, bar.getChildCount());
        }
    }
}

package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.app_oem.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @Test
    public void mainStartsThroughTheApplicationAndShowsItsFirstScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        View splash = main.findViewById(R.id.dialog_viewcontroller_container);
        assertNotNull(splash);
        assertTrue(((android.view.ViewGroup) splash).getChildCount() > 0);
    }
}

package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.oem.Main;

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
public class NewspaperViewTest {

    @Test
    public void theReaderOfAnIssueMyLibraryNoLongerHoldsClosesItself() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(main.router::hasRootController, 30));
            MyLibraryItem deleted = new MyLibraryItem();
            deleted.issueCode = "mq0220261201" + "00000000001001";
            Intent intent = main.navigationController.createReaderIntent(deleted);
            assertEquals(NewspaperView.class.getName(), intent.getComponent().getClassName());

            NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, intent).setup().get();
            assertTrue(reader.isFinishing());
        }
    }
}

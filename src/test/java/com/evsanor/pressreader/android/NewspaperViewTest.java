package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.NetworkInfo;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.Main;

import app.di.AppComponent4;
import app.issue.NewspaperOpener;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewspaperViewTest {

    @Test
    public void openingAnIssueOfMyLibraryStartsTheReaderOnItAndOneMyLibraryNoLongerHoldsClosesIt() throws Exception {
        // The download (the issue's activation answer with its pages, thumbnails and PDF) is not
        // served by the stand-in; the issue stands in My Library as the download leaves it.
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(main.router::hasRootController, 30));
            // On Wi-Fi: by default the app reads and downloads paid issues over Wi-Fi only.
            android.net.ConnectivityManager net = main.getSystemService(android.net.ConnectivityManager.class);
            Shadows.shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            MyLibraryItem item = new MyLibraryItem();
            item.issueCode = "mq0220261201" + "00000000001001";
            item.title = "Montreal Quarterly Review";
            item.pageCount = 2;
            item.sourceUrl = "ca";
            item.defaultTitle = "en";
            item.serviceName = "standin";
            item.issueStatus = CatalogItem.PublicationType.Magazine;
            item.flags.set(0x0040 | 0x0100); // accessible, readable
            item.storageId = MyLibraryItemDbAdapter.insertItem(item);
            AppComponent4.getInstance().getMyLibrary().addItem(item);

            NewspaperInfo issue = NewspaperInfo.ofTitleAndDate("mq02", item.getIssueDate());
            NewspaperOpener.openNewspaper(main, issue, false, true);
            Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
            NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, intent).setup().get();
            assertTrue(AppRun.runUntil(() -> reader.issue.articles != null, 10));
            assertEquals(item.getIssueCode(), reader.issue.getIssueCode());
            assertFalse(reader.isFinishing());
            assertTrue(AppRun.texts(reader.getWindow().getDecorView()).contains("Montreal Quarterly Review"));

            MyLibraryItem deleted = new MyLibraryItem();
            deleted.issueCode = "mq0220260901" + "00000000001001";
            NewspaperView noReader = Robolectric.buildActivity(NewspaperView.class, main.navigationController.createReaderIntent(deleted)).setup().get();
            assertTrue(noReader.isFinishing());
        }
    }
}

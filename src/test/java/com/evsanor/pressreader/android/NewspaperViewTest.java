package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewspaperViewTest {

    @Test
    public void openingAnIssueOfMyLibraryStartsTheReaderOnItAndOneMyLibraryNoLongerHoldsClosesIt() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            MyLibraryItem item = new MyLibraryItem();
            item.issueCode = "mq0220261201" + "00000000001001";
            item.title = "Montreal Quarterly Review";
            item.sourceUrl = "ca";
            item.defaultTitle = "en";
            item.serviceName = "standin";
            item.issueStatus = CatalogItem.PublicationType.Magazine;
            // As the issue's library message leaves it: its get-license-url3, nothing downloaded yet.
            item.regionIds.add(backEnd.url.replace("services/", "") + "license/mq02/20261201");
            item.storageId = MyLibraryItemDbAdapter.insertItem(item);
            AppComponent4.getInstance().getMyLibrary().addItem(item);
            item.setDownloadEnabled(true);
            // The license answer lists the issue's pages (the issue becomes accessible) and where their
            // images are; the pages file comes down (0x10).
            assertTrue(AppRun.runUntil(() -> item.canAccess() && (item.getFlags() & 0x10) != 0, 30));

            NewspaperInfo issue = NewspaperInfo.ofTitleAndDate("mq02", item.getIssueDate());
            NewspaperOpener.openNewspaper(main, issue, false, true);
            Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
            NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, intent).setup().get();
            assertTrue(AppRun.runUntil(() -> reader.issue.articles != null, 10));
            assertEquals(item.getIssueCode(), reader.issue.getIssueCode());
            assertFalse(reader.isFinishing());
            assertTrue(AppRun.texts(reader.getWindow().getDecorView()).contains("Montreal Quarterly Review"));
            assertEquals(2, reader.issue.getPageCount());
            assertEquals(1, reader.getCurrentPage().pageNumber);
            // The page on screen holds its image from the pages file.
            assertTrue(AppRun.runUntil(() -> reader.renderView.getDisplayBox().getOverlays()[0].bitmap != null, 10));
            assertEquals(1, reader.renderView.getDisplayBox().getOverlays()[0].pageData.pageNumber);

            MyLibraryItem deleted = new MyLibraryItem();
            deleted.issueCode = "mq0220260901" + "00000000001001";
            NewspaperView noReader = Robolectric.buildActivity(NewspaperView.class, main.navigationController.createReaderIntent(deleted)).setup().get();
            assertTrue(noReader.isFinishing());
        }
    }
}

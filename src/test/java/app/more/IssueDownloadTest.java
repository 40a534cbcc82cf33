package app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.oem.Main;

import app.di.AppComponent4;
import app.library.parser.MyLibraryItemDownloader;
import app.testing.AppRun;
import app.testing.StandInBackEnd;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IssueDownloadTest {

    static Controller top(Main main) {
        return main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
    }

    /**
     * From Main's start: the Newspapers tab, then a tap on Montreal Quarterly Review (a free title), whose order screen
     * opens on its Dec 1, 2026 issue, and a tap on its order button; the reader's intent the order starts.
     */
    public static Intent orderTheFreeIssue(Main main) throws InterruptedException {
        openTheFreeIssue(main);
        return order(main);
    }

    /** The Newspapers tab, then a tap on Montreal Quarterly Review, whose order screen opens on its Dec 1, 2026 issue. */
    public static void openTheFreeIssue(Main main) throws InterruptedException {
        AppRun.tapBar(main, "Newspapers");
        assertTrue(AppRun.runUntil(() -> AppRun.texts(top(main).getView()).contains("Montreal Quarterly Review"), 30));
        // The title's tap opens its order screen on its latest issue, Dec 1, 2026.
        AppRun.clickText(top(main).getView(), "Montreal Quarterly Review");
        assertTrue(AppRun.runUntil(() -> top(main) instanceof OemOrderViewController, 5));
        TextView issueDate = top(main).getView().findViewById(R.id.issue_date);
        assertTrue(AppRun.runUntil(() -> "Tue, Dec 1, 2026".contentEquals(issueDate.getText()), 20));
    }

    /** A tap on the order screen's order button; the reader's intent the order starts. */
    public static Intent order(Main main) throws InterruptedException {
        top(main).getView().findViewById(R.id.order_btn_ok).performClick();
        assertTrue(AppRun.runUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 30));
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theOrderButtonOfAFreeTitleDownloadsTheIssueAndOpensTheReaderOnItsFirstPage() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, orderTheFreeIssue(main)).setup().get();
            assertTrue(AppRun.runUntil(() -> reader.issue != null && reader.issue.articles != null, 10));
            assertFalse(reader.isFinishing());
            assertTrue(reader.issue.getIssueCode().startsWith("mq0220261201"));
            assertEquals(1, reader.getCurrentPage().pageNumber);
            // Its pages came down with it: the page on screen holds its image.
            assertTrue(AppRun.runUntil(() -> reader.renderView.getDisplayBox().getOverlays()[0].bitmap != null, 10));
        }
    }

    /** An issue's activation whose region address can't be read fails and keeps the issue's stored expunges. */
    @Test
    public void aFailedActivationKeepsTheIssuesStoredExpunges() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            RuntimeEnvironment.getApplication();
            SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getDatabase();
            ContentValues expunge = new ContentValues();
            expunge.put("my_library_item_id", 42L);
            expunge.put("page_number", 1);
            expunge.put("label", "Removed");
            expunge.put("label_orientation", 0);
            expunge.put("font_name", "Arial");
            expunge.put("font_size", 12);
            expunge.put("font_color", 0);
            expunge.put("border_style", 0);
            expunge.put("border_thickness", 0);
            expunge.put("border_color", 0);
            expunge.put("fill_color", 0);
            expunge.put("rects", "[]");
            database.insert("expunges", null, expunge);
            MyLibraryItem item = new MyLibraryItem();
            item.storageId = 42L;
            item.flags.set(0x40);
            item.regionIds.add("license/mq02/20261201");
            assertFalse(new MyLibraryItemDownloader(item, null).requestActivation(false));
            assertEquals(1, DatabaseUtils.queryNumEntries(database, "expunges", "my_library_item_id = 42"));
        }
    }
}

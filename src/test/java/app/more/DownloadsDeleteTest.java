package app.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.oem.Main;

import app.di.AppComponent4;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsDeleteTest {

    /** A tap on the shown text: on the nearest view around it that takes taps. */
    static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void myDownloadsShowsTheDownloadedIssueAndItsListDeletesIt() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            IssueDownloadTest.orderTheFreeIssue(main);
            MyLibraryItem item = AppComponent4.getInstance().getMyLibrary().getItemsByCid("mq02").get(0);
            assertTrue(AppRun.runUntil(() -> item.getPagesDir().exists(), 10));
            AppRun.tapBar(main, "My publications");
            View library = IssueDownloadTest.top(main).getView();
            assertTrue(AppRun.runUntil(() -> LibraryViewControllerTest.inOrder(AppRun.texts(library),
                    "My downloads", "See all", "Montreal Quarterly Review", "Dec 1, 2026", "Saved articles"), 10));
            assertFalse(AppRun.texts(library).contains("No downloaded issues yet"));

            assertTrue(tap(library, "See all"));
            AppRun.run(1);
            assertTrue(IssueDownloadTest.top(main) instanceof MyLibraryFragment);
            View downloads = IssueDownloadTest.top(main).getView();
            assertTrue(AppRun.runUntil(() -> AppRun.texts(downloads).contains("Montreal Quarterly Review"), 10));
            // Edit from its menu, the issue selected, the selection toolbar's delete, then Yes.
            downloads.findViewById(R.id.menu).performClick();
            AppRun.run(1);
            assertTrue(tap(Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "Edit"));
            AppRun.run(1);
            // Nothing selected yet: delete and lock are disabled.
            assertFalse(downloads.findViewById(R.id.delete).isEnabled() || downloads.findViewById(R.id.lock).isEnabled());
            assertTrue(tap(downloads, "Montreal Quarterly Review"));
            AppRun.run(1);
            View delete = downloads.findViewById(R.id.delete);
            assertTrue(delete.isShown() && delete.isEnabled());
            delete.performClick();
            assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
            assertTrue(AppRun.runUntil(() -> AppRun.texts(downloads).contains("No downloaded issues yet")
                    && !item.getPagesDir().exists(), 10));
            assertTrue(AppComponent4.getInstance().getMyLibrary().getItemsByCid("mq02").isEmpty());
        }
    }
}

package app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.oem.Main;

import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IssueTextViewTest {

    private static final String TEXT = "The symphony opens its winter season with a free concert in the park.";

    /** A finger held on the middle of the page for a second (the render view's tap on an article), then lifted. */
    private static void press(View view) throws InterruptedException {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        AppRun.idleUntil(() -> false, 1);
        view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The size of the text view's article text on screen, 0 while it doesn't show. */
    private static float textSize(View view) {
        if (view instanceof TextView && TEXT.contentEquals(((TextView) view).getText().toString().trim())) {
            return ((TextView) view).getTextSize();
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            float size = textSize(((android.view.ViewGroup) view).getChildAt(i));
            if (size > 0) {
                return size;
            }
        }
        return 0;
    }

    @Test
    public void anArticleTappedOnPageOneOpensTheIssuesTextAtItWhoseFontSizeStaysAndWhosePageViewReturnsToThePage() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, IssueDownloadTest.orderTheFreeIssue(main)).setup().get();
            // The issue came down with its layout: page 1 holds its article.
            assertTrue(AppRun.runUntil(() -> reader.issue.articles != null && reader.issue.articles.hasArticles(), 10));

            press(reader.renderView);
            View flow = (View) reader.smartFlow;
            assertTrue(AppRun.idleUntil(() -> flow.getVisibility() == View.VISIBLE
                    && AppRun.texts(flow).contains("Winter concerts") && textSize(flow) > 0, 5));
            // The next article (page 2's) follows in the flow.
            RecyclerView list = flow.findViewById(R.id.list);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(flow).contains("Gallery nights"), 5));
            list.scrollToPosition(0);
            assertTrue(AppRun.idleUntil(() -> textSize(flow) > 0, 5));

            // The font button's sheet makes the text larger, then smaller again, then larger.
            float size = textSize(flow);
            flow.findViewById(R.id.tools_font).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            sheet.findViewById(R.id.am_font_increase).performClick();
            assertTrue(AppRun.idleUntil(() -> textSize(flow) > size, 5));
            sheet.findViewById(R.id.am_font_decrease).performClick();
            assertTrue(AppRun.idleUntil(() -> textSize(flow) == size, 5));
            sheet.findViewById(R.id.am_font_increase).performClick();
            assertTrue(AppRun.idleUntil(() -> textSize(flow) > size, 5));
            float larger = textSize(flow);
            sheet.dismiss();

            // Page view closes the text and shows the article's page.
            flow.findViewById(R.id.page_preview_2).performClick();
            assertTrue(AppRun.idleUntil(() -> flow.getVisibility() == View.GONE, 5));
            assertEquals(1, reader.getCurrentPage().pageNumber);

            // The navigation panel's Text view opens it again, in the size chosen.
            reader.drawerNavigation.findViewById(R.id.text_view_button).performClick();
            assertTrue(AppRun.idleUntil(() -> flow.getVisibility() == View.VISIBLE && textSize(flow) == larger, 5));
        }
    }
}

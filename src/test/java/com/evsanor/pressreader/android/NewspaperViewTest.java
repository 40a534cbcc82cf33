package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.issue.IssueOpener;
import app.issue.NewspaperOpener;
import app.more.IssueDownloadTest;
import app.testing.AppRun;
import app.testing.StandInBackEnd;
import pageslider.PageSliderViewHolder;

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

    /** A finger dragged across the page (to the left for -1) and lifted, as a swipe reaches the render view. */
    private static void swipe(View view, int direction) {
        float y = view.getHeight() / 2f;
        float x = view.getWidth() / 2f - direction * view.getWidth() / 4f;
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            x += direction * view.getWidth() / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void anOrderedIssueOpensInTheReaderWhichPagesBySwipesTheSliderAndTheSectionsAndOneMyLibraryNoLongerHoldsClosesIt() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            // Ordered by taps: Newspapers, Montreal Quarterly Review, its Dec 1, 2026 issue's order button.
            NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, IssueDownloadTest.orderTheFreeIssue(main)).setup().get();
            assertTrue(AppRun.runUntil(() -> reader.issue.articles != null, 10));
            MyLibraryItem item = reader.issue;
            assertTrue(item.getIssueCode().startsWith("mq0220261201"));
            assertFalse(reader.isFinishing());
            assertTrue(AppRun.texts(reader.getWindow().getDecorView()).contains("Montreal Quarterly Review"));
            assertEquals(2, reader.issue.getPageCount());
            assertEquals(1, reader.getCurrentPage().pageNumber);
            // The page on screen holds its image from the pages file.
            assertTrue(AppRun.runUntil(() -> reader.renderView.getDisplayBox().getOverlays()[0].bitmap != null, 10));
            assertEquals(1, reader.renderView.getDisplayBox().getOverlays()[0].pageData.pageNumber);

            // A swipe to the left turns to page 2, one to the right back to page 1.
            swipe(reader.renderView, -1);
            assertTrue(AppRun.idleUntil(() -> reader.getCurrentPage().pageNumber == 2, 5));
            assertEquals(2, item.currentPageNumber);
            swipe(reader.renderView, 1);
            assertTrue(AppRun.idleUntil(() -> reader.getCurrentPage().pageNumber == 1, 5));
            // The Pages button shows the page slider with a thumbnail of each page; a tap on page 2's opens it.
            reader.findViewById(R.id.page_slider_button).performClick();
            assertEquals(View.VISIBLE, reader.pageSlider.getVisibility());
            PageSliderPageView[] thumbnails = new PageSliderPageView[3];
            assertTrue(AppRun.idleUntil(() -> {
                for (int i = 0; i < reader.pageSlider.pageView.getChildCount(); i++) {
                    PageSliderViewHolder holder = (PageSliderViewHolder) reader.pageSlider.pageView.getChildViewHolder(reader.pageSlider.pageView.getChildAt(i));
                    Drawable image = holder.pageView.previewImage.getDrawable();
                    thumbnails[holder.pageView.page.pageNumber] = image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null ? holder.pageView : null;
                }
                return thumbnails[1] != null && thumbnails[2] != null;
            }, 10));
            thumbnails[2].performClick();
            assertTrue(AppRun.idleUntil(() -> reader.getCurrentPage().pageNumber == 2, 5));
            // Its hide button closes it, the reader stays; a swipe to the right goes back to page 1.
            reader.pageSlider.findViewById(R.id.hide_page_slider).performClick();
            assertEquals(View.GONE, reader.pageSlider.getVisibility());
            assertFalse(reader.isFinishing());
            swipe(reader.renderView, 1);
            assertTrue(AppRun.idleUntil(() -> reader.getCurrentPage().pageNumber == 1, 5));
            // The Sections button lists the issue's sections (a page each here); a tap on one opens its page.
            reader.findViewById(R.id.toc_button).performClick();
            assertTrue(AppRun.idleUntil(() -> Shadows.shadowOf(main.getApplication()).getLatestPopupWindow() != null, 5));
            PopupWindow toc = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
            assertTrue(AppRun.idleUntil(() -> toc.isShowing() && AppRun.texts(toc.getContentView()).contains("Page 2"), 5));
            ((RecyclerView) toc.getContentView().findViewById(R.id.recycler)).getChildAt(1).performClick();
            assertTrue(AppRun.idleUntil(() -> reader.getCurrentPage().pageNumber == 2, 5));
            assertFalse(toc.isShowing());

            // Opened at a page, the reader shows that page.
            NewspaperInfo issue = NewspaperInfo.ofTitleAndDate("mq02", item.getIssueDate());
            issue.pageNumber = 2;
            NewspaperOpener.open(main, new IssueOpener.OpenOptions(issue), null);
            NewspaperView atPage = Robolectric.buildActivity(NewspaperView.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
            assertTrue(AppRun.idleUntil(() -> atPage.getCurrentPage() != null && atPage.getCurrentPage().pageNumber == 2, 5));

            MyLibraryItem deleted = new MyLibraryItem();
            deleted.issueCode = "mq0220260901" + "00000000001001";
            NewspaperView noReader = Robolectric.buildActivity(NewspaperView.class, main.navigationController.createReaderIntent(deleted)).setup().get();
            assertTrue(noReader.isFinishing());
        }
    }
}

package com.evsanor.pressreader.android.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.publications4.LocalStoreHubController;
import app.testing.AppRun;
import app.testing.ShadowPdfDocument;
import app.testing.StandInBackEnd;
import pageslider.PageSliderViewHolder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The native PDF renderer's stand-in, for this test alone: with PDF support an issue's download waits for the PDF,
// which the stand-in back end doesn't serve (DeepLinkTest's order then never opens the reader).
@Config(qualifiers = "w800dp-h1200dp-large", shadows = {ShadowPdfDocument.class, ShadowPdfDocument.ShadowEncryption.class})
public class DocumentReaderTest {

    /** The colour the view draws at its centre. */
    static int centre(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void aDocumentOfTheCatalogOpensInTheDocumentReaderOnItsFirstPageWhoseSliderAndSectionsTurnItsPagesThenShowsInMyDownloads() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            AppRun.tapBar(main, "Newspapers");
            LocalStoreHubController tab = (LocalStoreHubController) AppRun.top(main);
            View hub = tab.stackRouter.getBackstack().get(0).controller().getView();
            // The catalog's Document type among the hub's top-level filters lists the document.
            ViewGroup filters = hub.findViewById(R.id.top_level_filters);
            assertTrue(AppRun.runUntil(() -> AppRun.texts(filters).contains("Document"), 30));
            for (int i = 0; i < filters.getChildCount(); i++) {
                if (AppRun.texts(filters.getChildAt(i)).contains("Document")) {
                    filters.getChildAt(i).performClick();
                }
            }
            assertTrue(AppRun.runUntil(() -> tab.stackRouter.getBackstackSize() == 2, 5));
            View list = tab.stackRouter.getBackstack().get(1).controller().getView();
            assertTrue(AppRun.runUntil(() -> AppRun.texts(list).contains("Port Authority Annual Report"), 10));
            AppRun.clickText(list, "Port Authority Annual Report");
            assertTrue(AppRun.runUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 10));
            DocumentReaderActivity reader = Robolectric.buildActivity(DocumentReaderActivity.class,
                    Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
            assertFalse(reader.isFinishing());
            assertTrue(AppRun.texts(reader.getWindow().getDecorView()).contains("Port Authority Annual Report"));
            // Its file comes down, its pages are laid out from its formats and page 1 shows.
            assertTrue(AppRun.runUntil(() -> reader.item.articles != null
                    && reader.renderView.getDisplayBox().getOverlays()[0].pageData != null, 20));
            assertEquals(1, reader.renderView.getDisplayBox().getOverlays()[0].pageData.pageNumber);
            assertTrue(AppRun.texts(reader.getWindow().getDecorView()).contains("Page 1"));
            // The page view draws page 1 as the renderer gives it (the stand-in's plain page), not a blank page.
            assertTrue(AppRun.idleUntil(() -> centre(reader.renderView) == ShadowPdfDocument.PAGE_COLOR, 10));

            // The toolbar's page slider: a tap on page 2's thumbnail turns to it.
            RecyclerView pages = reader.pageSliderCompact.pageView;
            assertTrue(AppRun.idleUntil(() -> pages.getChildCount() == 2, 5));
            for (int i = 0; i < pages.getChildCount(); i++) {
                PageSliderViewHolder holder = (PageSliderViewHolder) pages.getChildViewHolder(pages.getChildAt(i));
                if (holder.pageView.page.pageNumber == 2) {
                    holder.pageView.performClick();
                }
            }
            assertTrue(AppRun.idleUntil(() -> reader.currentPage == 2, 5));
            assertEquals(2, reader.renderView.getDisplayBox().getOverlays()[0].pageData.pageNumber);
            assertTrue(AppRun.texts(reader.getWindow().getDecorView()).contains("Page 2"));
            // Page 2 gets its own render too, which the view draws when zoomed (without it a zoomed page stays blank).
            assertTrue(AppRun.idleUntil(() -> reader.renderView.getDisplayBox().getOverlays()[0].isPageActive(), 5));

            // Sections (a tablet's toolbar button) lists the document's sections, a page each; a tap on one opens its page.
            reader.findViewById(R.id.icPageSlider).performClick();
            assertTrue(AppRun.idleUntil(() -> Shadows.shadowOf(main.getApplication()).getLatestPopupWindow() != null, 5));
            PopupWindow toc = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
            assertTrue(AppRun.idleUntil(() -> toc.isShowing() && AppRun.texts(toc.getContentView()).containsAll(List.of("1", "2")), 5));
            ((RecyclerView) toc.getContentView().findViewById(R.id.recycler)).getChildAt(0).performClick();
            assertTrue(AppRun.idleUntil(() -> reader.currentPage == 1, 5));
            assertFalse(toc.isShowing());

            // Back on My publications, My downloads lists the opened document with its cover from the image server
            // (the stand-in's solid image for pa05-cover).
            reader.onBackPressed();
            assertTrue(reader.isFinishing());
            AppRun.tapBar(main, "My publications");
            View library = AppRun.top(main).getView();
            assertTrue(AppRun.runUntil(() -> AppRun.texts(library).contains("Port Authority Annual Report"), 10));
            ImageView cover = library.findViewById(R.id.thumbnail);
            assertTrue(AppRun.runUntil(() -> cover.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFB566C8, 10));
        }
    }
}

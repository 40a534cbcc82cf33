package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.controller.ArticleDetailsViewController;
import app.controller.CategoryFeedFragment;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectionFeedTest {

    @Test
    public void anArticlesSectionOpensAPageTitledWithItsNameListingItsArticles() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            // A Harbour Daily article, whose sections are its paper's: News and Business.
            ArticleDetailsViewController screen = AppRun.openFromHomeFeed("Port traffic up");
            Main main = (Main) screen.getActivity();
            assertBusinessPageOpensFrom(main, screen.getView().findViewById(R.id.tags_panel));
        }
    }

    /** A tap on the panel's Business label; its page: the section's name as title, the Harbour Daily articles newest first (no other paper's). */
    static void assertBusinessPageOpensFrom(Main main, TagsPanel tags) throws InterruptedException {
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tags).contains(" · Business"), 5));
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = (TextView) tags.getChildAt(i);
            if (tag.getText().toString().endsWith("Business")) {
                Spanned text = (Spanned) tag.getText();
                text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tag);
            }
        }
        assertTrue(AppRun.idleUntil(() -> AppRun.top(main) instanceof CategoryFeedFragment
                && AppRun.texts(AppRun.top(main).getView()).contains("Lighthouse restored"), 10));
        View page = AppRun.top(main).getView();
        assertEquals("Business", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        List<String> texts = AppRun.texts(page);
        assertTrue(texts.toString(), texts.contains("Port traffic up") && texts.indexOf("Port traffic up") < texts.indexOf("Lighthouse restored"));
        assertFalse(texts.toString(), texts.contains("Nouveau pont"));
    }
}

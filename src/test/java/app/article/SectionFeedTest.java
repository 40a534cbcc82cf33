package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.common.NetworkUtils;
import app.controller.ArticleDetailsViewController;
import app.controller.CategoryFeedFragment;
import app.di.AppComponent4;
import app.feed.parse.ArticleMapper;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import com.google.gson.JsonParser;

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
            assertOfflineAContentBlockIsNotReadAsTheOnboardingCard();
        }
    }

    /** With the onboarding experiment on and the device offline, a feed's content block (type 18) is skipped as unsupported. */
    private static void assertOfflineAContentBlockIsNotReadAsTheOnboardingCard() {
        AppComponent4.getInstance().getRemoteConfig().statePrefs.edit().putBoolean("show_onboarding_experiment_state", true).commit();
        NetworkUtils.connected = true;
        try {
            Object item = new ArticleMapper(14).parseBlockByType(JsonParser.parseString(
                    "{\"type\":18,\"token\":\"t\",\"data\":{\"id\":\"b1\",\"name\":\"Morning Edition\"}}").getAsJsonObject(), false);
            fail("read as " + item.getClass().getSimpleName());
        } catch (RuntimeException unsupported) {
            // The feed's mappers skip a block they can't read.
            assertTrue(unsupported.getMessage(), unsupported.getMessage().startsWith("Not supported block"));
        } finally {
            NetworkUtils.connected = false;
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

package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evsanor.pressreader.android.oem.Main;

import app.authorization.AuthorizationController;
import app.controller.ArticleDetailsViewController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleShareTest {

    @Test
    public void signedOutTheShareToolAsksToSignInSignedInItSharesTheTitleAndLink() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            ArticleDetailsViewController screen = AppRun.openFromHomeFeed("Port traffic up");
            Main main = (Main) screen.getActivity();
            // Signed out, Share opens sign-in.
            screen.articlesView.getArticleToolsBlock().shareIcon.performClick();
            assertTrue(AppRun.idleUntil(() -> main.router.getBackstackSize() == 3, 5));
            assertTrue(main.router.getBackstack().get(2).controller().getChildRouters().get(0).getBackstack().get(0).controller() instanceof AuthorizationController);
            assertTrue(AppRun.signInOnTop(main));

            // Signed in, Share offers the article's title and the link the back end gives it.
            screen.articlesView.getArticleToolsBlock().shareIcon.performClick();
            assertTrue(AppRun.idleUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 5));
            Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.endsWith("Port traffic up\n\nhttp://localhost:8080/a/hd01-1212-1"));
        }
    }
}

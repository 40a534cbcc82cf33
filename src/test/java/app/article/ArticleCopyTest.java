package app.article;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleDialog;

import app.controller.ArticleDetailsViewController;
import app.events2.ServicePair;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import bus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleCopyTest {

    @Test
    public void theMoreToolsCopyOpensTheArticlesTextPanel() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            ArticleDetailsViewController screen = AppRun.openFromHomeFeed("Port traffic up");
            screen.articlesView.getArticleToolsBlock().moreIcon.performClick();
            AppRun.idleUntil(() -> false, 2);
            ListView menu = (ListView) ((ArticleContextPopup) screen.articlePresenter.flowController.mainFlow).getContentView();
            for (int i = 0; i < menu.getChildCount(); i++) {
                View row = menu.getChildAt(i);
                if (AppRun.texts(row).contains("Copy")) {
                    row.performClick();
                }
            }
            assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CopyArticleDialog, 5));
            View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(panel).contains("Port traffic up\n\nContainer traffic through the port rose by a tenth this year."), 5));
        }
    }

    @Test
    public void theMoreToolsPopupOfAClosedArticleScreenNoLongerTakesAccountEvents() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            ArticleDetailsViewController screen = AppRun.openFromHomeFeed("Port traffic up");
            screen.articlesView.getArticleToolsBlock().moreIcon.performClick();
            AppRun.idleUntil(() -> false, 2);
            ArticleContextPopup popup = (ArticleContextPopup) screen.articlePresenter.flowController.mainFlow;
            boolean[] replayed = {false};
            popup.pendingActions.runOnNext(ServicePair.class, (Runnable) () -> replayed[0] = true);
            popup.dismiss();
            screen.getRouter().popCurrentController();
            AppRun.idleUntil(() -> false, 1);
            EventBus.bus.post(new ServicePair(new Service(), null));
            AppRun.idleUntil(() -> false, 1);
            assertFalse(replayed[0]);
        }
    }
}

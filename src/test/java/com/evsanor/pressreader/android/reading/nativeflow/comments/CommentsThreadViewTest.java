package com.evsanor.pressreader.android.reading.nativeflow.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.bdfm.bdmag.android.R;

import app.controller.ArticleDetailsViewController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsThreadViewTest {

    @Test
    public void theOpenedArticlesThreadComesFromTheBackEndAndASignedOutReaderCannotPost() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            ArticleDetailsViewController screen = AppRun.openFromHomeFeed("Port traffic up");
            // The comments view as the article's popup shows it, for the article and service on screen.
            CommentsThreadView view = new CommentsThreadView(new ContextThemeWrapper(screen.getActivity(), R.style.Theme_Reader_Light_DarkActionBar), null);
            view.load(screen.articlesView.getService(), screen.articlesView.requireCurrentArticle(), null);
            assertTrue(AppRun.runUntil(() -> view.commentsThread != null, 10));
            // The thread of the tapped article (the feed's second), on which the article screen's pager landed.
            assertEquals("hd01-1212-1", view.commentsThread.articleId);
            assertEquals("Port traffic up", view.commentsThread.articleTitle);
            assertEquals(0, view.commentsThread.postsCount);

            // The device's own (anonymous) account: "new comment" asks the reader to sign in, no composer opens...
            boolean[] loginAsked = {false};
            view.listener = new CommentsThreadView.ThreadListener() {
                public void onCommentSelected(String profileId) { }
                public void onArticleUpdated(app.article2.Article article) { }
                public void dismiss() { }
                public void onOpinionAdded(opinion.Opinion opinion) { }
                public void onLoginRequired() { loginAsked[0] = true; }
            };
            view.postButton.performClick();
            assertTrue(loginAsked[0]);
            assertFalse(view.isAddCommentShown());
            // ...and a post sent anyway is refused by the back end, which the view shows.
            view.addCommentView.commentText.setText("Busy harbour");
            android.app.Dialog consent = ShadowDialog.getLatestDialog();
            view.addCommentView.postComment();
            assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != consent, 10));
            assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("Sign in to comment"));
        }
    }
}

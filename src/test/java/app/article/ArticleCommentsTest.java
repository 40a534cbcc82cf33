package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import app.authorization.AuthorizationController;
import app.controller.ArticleDetailsViewController;
import app.home2.ListDialog;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleCommentsTest {

    /** The article tools' Comment icon: the comments popup with the article's thread once loaded. */
    private static CommentsThreadView openComments(ArticleDetailsViewController screen) throws Exception {
        screen.articlesView.getArticleToolsBlock().commentIcon.performClick();
        CommentsThreadView view = (CommentsThreadView) ((ArticleContextPopup) screen.articlePresenter.flowController.mainFlow).getContentView();
        assertTrue(AppRun.idleUntil(() -> view.commentsThread != null, 10));
        return view;
    }

    /** The thread's row that shows the comment text. */
    private static View row(CommentsThreadView view, String text) {
        ViewGroup list = view.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView textView = list.getChildAt(i).findViewById(R.id.text);
            if (textView != null && textView.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void post(CommentsThreadView view, String text) throws Exception {
        view.addCommentView.commentText.setText(text);
        assertTrue(AppRun.idleUntil(view.postButton::isEnabled, 2));
        view.postButton.performClick();
        assertTrue(AppRun.idleUntil(() -> !view.isAddCommentShown() && AppRun.texts(view.recyclerView).toString().contains(text), 10));
    }

    @Test
    public void signedInTheCommentToolPostsRepliesVotesAndReportsSignedOutItAsksToSignIn() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            ArticleDetailsViewController screen = AppRun.openFromHomeFeed("Lighthouse restored");
            Main main = (Main) screen.getActivity();
            CommentsThreadView view = openComments(screen);
            // The thread as stubs/server/data/comments.json has it; signed out, a new comment opens sign-in.
            assertTrue(AppRun.idleUntil(() -> row(view, "The lamp shows from the ferry again.") != null, 5));
            view.postButton.performClick();
            assertTrue(AppRun.idleUntil(() -> main.router.getBackstackSize() == 3, 5));
            assertTrue(main.router.getBackstack().get(2).controller().getChildRouters().get(0).getBackstack().get(0).controller() instanceof AuthorizationController);
            assertTrue(AppRun.signInOnTop(main));

            CommentsThreadView thread = openComments(screen);
            thread.postButton.performClick();
            assertTrue(thread.isAddCommentShown());
            assertEquals("POST", thread.postButton.getText().toString());
            // An empty comment can't be posted.
            assertFalse(thread.postButton.isEnabled());
            post(thread, "Busy harbour");
            View own = row(thread, "Busy harbour");
            assertEquals("robin", ((TextView) own.findViewById(R.id.username)).getText().toString());

            // A reply shows under the comment it answers, naming its author.
            ((View) own.findViewById(R.id.reply).getParent()).performClick();
            assertTrue(AppRun.idleUntil(thread::isAddCommentShown, 2));
            post(thread, "Quiet night");
            assertTrue(row(thread, "@robin Quiet night") != null);

            // A vote up on another reader's comment counts on it.
            View other = row(thread, "The lamp shows from the ferry again.");
            ((View) other.findViewById(R.id.vote_up).getParent()).performClick();
            assertTrue(AppRun.idleUntil(() -> "1".contentEquals(((TextView) row(thread, "The lamp shows from the ferry again.")
                    .findViewById(R.id.vote_up_count)).getText()), 5));

            // Its menu's Report, with a reason: the back end takes it and no error shows.
            row(thread, "The lamp shows from the ferry again.").findViewById(R.id.context_menu).performClick();
            AppRun.idleUntil(() -> false, 1);
            ListView menu = ((ListDialog) ShadowDialog.getLatestDialog()).listView;
            menu.performItemClick(menu.getChildAt(2), 2, 2);
            AppRun.idleUntil(() -> false, 1);
            ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(main.getString(R.string.report_spam), reasons.getAdapter().getItem(0).toString());
            reasons.performItemClick(reasons.getChildAt(0), 0, 0);
            AppRun.idleUntil(() -> false, 3);
            assertEquals(0, ShadowToast.shownToastCount());

            // A list, a word a line, runs past ten lines with no space to cut at: its row shows the first eight and an ellipsis.
            thread.postButton.performClick();
            assertTrue(AppRun.idleUntil(thread::isAddCommentShown, 2));
            thread.addCommentView.commentText.setText("Rope\nLamp\nOil\nWick\nMatches\nBread\nCheese\nApples\nTea\nBlanket\nMap\nCompass");
            assertTrue(AppRun.idleUntil(thread.postButton::isEnabled, 2));
            thread.postButton.performClick();
            assertTrue(AppRun.idleUntil(() -> !thread.isAddCommentShown() && AppRun.texts(thread.recyclerView).stream()
                    .anyMatch(t -> t.startsWith("Rope") && t.endsWith("\u2026") && !t.contains("Tea")), 10));
        }
    }
}
